/*
 * Maps integer codes to Chinese display labels, with one static method per code family. Each
 * method switches on the code, and a code with no case keeps the initial "". outLabel and
 * sendStatusLabel are the exceptions: their default branch supplies a label instead. The methods
 * share no state, and one code can mean different things in different families: 2 is "电话" in
 * contactMethodLabel but "邮件" in channelLabel.
 */
package cn.com.dalveria.browser;

import java.util.HashMap;

public final class Labels {
static HashMap cache=null;
/**
 * Only 1 gives "要外出"; every other value, including 0 and negatives, gives "不外出".
 */
public static String outLabel(int n) {
	String result="";
	switch (n) {
	case 1:
		result="要外出";
		break;
	default:
		result="不外出";
		break;
	}
	return result;
}


/**
 * Same table as contactMethodLabel plus code 10 "跟踪曲线"; code 1 has no case and returns "".
 */
public static String trackedContactMethodLabel(int n) {
	String result="";
	switch (n) {
	case 0:
		result="无预约";
		break;
	case 2:
		result="电话";
		break;
	case 3:
		result="网络";
		break;
	case 4:
		result="上门拜访";
		break;
	case 5:
		result="发资料";
		break;
	case 6:
		result="做计划书";
		break;
	case 10:
		result="跟踪曲线";
		break;
	}
	return result;
}


/**
 * Code 9 maps explicitly to "", so it reads the same as an unlisted code such as 12.
 */
public static String communicationTypeLabel(int n) {
	String result="";
	switch (n) {
	case 1:
		result="自我介绍";
		break;
	case 2:
		result="产品介绍";
		break;
	case 3:
		result="销售询问";
		break;
	case 4:
		result="观念沟通";
		break;
	case 5:
		result="日常关怀";
		break;
	case 6:
		result="节日问候";
		break;
	case 7:
		result="生日祝福";
		break;
	case 8:
		result="续期通知";
		break;
	case 9:
		result="";
		break;
	case 10:
		result="其他1";
		break;
	case 11:
		result="其他2";
		break;
	}
	return result;
}


/**
 * Codes do not follow the order of the ranges. Code 5 is the top band "15000以上", while 7, 9 and 10
 * cover 6000-8000, 8000-12000 and 12000-15000. Codes 6 and 8 have no case and return "".
 */
public static String incomeRangeLabel(int n) {
	String result="";
	switch (n) {
	case 1:
		result="2000以下";
		break;
	case 2:
		result="2000-3000";
		break;
	case 3:
		result="3000-4000";
		break;
	case 4:
		result="4000-6000";
		break;
	case 5:
		result="15000以上";
		break;
	case 7:
		result="6000-8000";
		break;
	case 9:
		result="8000-12000";
		break;
	case 10:
		result="12000-15000";
		break;
	}
	return result;
}


public static String contentTypeLabel(int n) {
	String result="";
	switch (n) {
	case 0:
		result="文本";
		break;
	case 1:
		result="图片";
		break;
	case 2:
		result="语音";
		break;
	}
	return result;
}


public static String genderLabel(int n) {
	String result="";
	switch (n) {
	case 1:
		result="男";
		break;
	case 2:
		result="女";
		break;
	}
	return result;
}


/**
 * Code 1 has no case, so contactMethodLabel(1) returns "".
 */
public static String contactMethodLabel(int n) {
	String result="";
	switch (n) {
	case 0:
		result="无预约";
		break;
	case 2:
		result="电话";
		break;
	case 3:
		result="网络";
		break;
	case 4:
		result="上门拜访";
		break;
	case 5:
		result="发资料";
		break;
	case 6:
		result="做计划书";
		break;
	}
	return result;
}


public static String channelLabel(int n) {
	String result="";
	switch (n) {
	case 1:
		result="QQ聊天";
		break;
	case 2:
		result="邮件";
		break;
	case 3:
		result="短信";
		break;
	case 4:
		result="电话";
		break;
	case 5:
		result="上门";
		break;
	}
	return result;
}


/**
 * Codes are sparse and grouped by thousands: 1201-1205, 2007-2116, 3002-3009, 4001-4022, 5001-5010
 * and 7001-7010. Gaps inside a group, such as 2011 or 5006, return "".
 */
public static String refusalReasonLabel(int n) {
	String result="";
	switch (n) {
	case 1201:
		result="成交";
		break;
	case 1202:
		result="转介绍";
		break;
	case 1203:
		result="二次开发";
		break;
	case 1204:
		result="理赔";
		break;
	case 1205:
		result="情感维系";
		break;
	case 2007:
		result="不相信";
		break;
	case 2008:
		result="不需要";
		break;
	case 2009:
		result="没兴趣";
		break;
	case 2010:
		result="反感推销";
		break;
	case 2013:
		result="打错了";
		break;
	case 2014:
		result="突然挂机";
		break;
	case 2015:
		result="借口没时间";
		break;
	case 2016:
		result="已经了解过了";
		break;
	case 2110:
		result="没人接";
		break;
	case 2111:
		result="占线";
		break;
	case 2112:
		result="被挂机";
		break;
	case 2113:
		result="关机";
		break;
	case 2114:
		result="停机";
		break;
	case 2115:
		result="最近都忙";
		break;
	case 2116:
		result="开车开会等";
		break;
	case 3002:
		result="信任不够";
		break;
	case 3003:
		result="不实用";
		break;
	case 3004:
		result="观念淡薄";
		break;
	case 3005:
		result="买过了";
		break;
	case 3006:
		result="问问别人";
		break;
	case 3007:
		result="发资料";
		break;
	case 3008:
		result="考虑一下";
		break;
	case 3009:
		result="以后再说";
		break;
	case 4001:
		result="邀约成功";
		break;
	case 4002:
		result="失约未见面";
		break;
	case 4003:
		result="见面未签约";
		break;
	case 4004:
		result="对产品有顾虑";
		break;
	case 4005:
		result="钱的问题";
		break;
	case 4020:
		result="和他人商量";
		break;
	case 4021:
		result="性格犹豫";
		break;
	case 4022:
		result="有人抢单";
		break;
	case 5001:
		result="口头答应";
		break;
	case 5002:
		result="已签合同";
		break;
	case 5003:
		result="已交订金";
		break;
	case 5004:
		result="没存钱";
		break;
	case 5005:
		result="资料不全";
		break;
	case 5007:
		result="核保不通过";
		break;
	case 5008:
		result="反悔动摇";
		break;
	case 5009:
		result="被抢单";
		break;
	case 5010:
		result="犹豫期内";
		break;
	case 7001:
		result="空错号";
		break;
	case 7002:
		result="外地号";
		break;
	case 7003:
		result="长期停机";
		break;
	case 7004:
		result="多次挂机";
		break;
	case 7005:
		result="多次没人接";
		break;
	case 7006:
		result="态度极差";
		break;
	case 7007:
		result="多次拒绝";
		break;
	case 7008:
		result="确实没钱";
		break;
	case 7009:
		result="毫无信用";
		break;
	case 7010:
		result="搞不定的";
		break;
	}
	return result;
}


/**
 * Codes 1 to 5 give "A" to "E"; 0, 6 or any other value gives "".
 */
public static String gradeLabel(int n) {
	String result="";
	switch (n) {
	case 1:
		result="A";
		break;
	case 2:
		result="B";
		break;
	case 3:
		result="C";
		break;
	case 4:
		result="D";
		break;
	case 5:
		result="E";
		break;
	}
	return result;
}


/**
 * Codes 3 and 6 both give "对方接收". Code 10 is "发送失败", and 0, 7 to 9 and every other unlisted value
 * fall to "未发送".
 */
public static String sendStatusLabel(int n) {
	String result="";
	switch (n) {
	case 1:
		result="发送中";
		break;
	case 2:
		result="已发送";
		break;
	case 3:
		result="对方接收";
		break;
	case 4:
		result="重发中";
		break;
	case 5:
		result="已重发";
		break;
	case 6:
		result="对方接收";
		break;
	case 10:
		result="发送失败";
		break;
	default:
		result="未发送";
		break;

	}
	return result;
}


/**
 * Only 0 (incoming) and 1 (outgoing) have labels; anything else gives "".
 */
public static String callDirectionLabel(int n) {
	String result="";
	switch (n) {
	case 0:
		result="呼入";
		break;
	case 1:
		result="呼出";
		break;
	}
	return result;
}


/**
 * Codes 1 to 5 have labels; any other value gives "".
 */
public static String eventTypeLabel(int n) {
	String result="";
	switch (n) {
	case 1:
		result="预约";
		break;
	case 2:
		result="日程";
		break;
	case 3:
		result="生日";
		break;
	case 4:
		result="续收";
		break;
	case 5:
		result="速记";
		break;
	}
	return result;
}

}
