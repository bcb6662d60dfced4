package net.dalveria.bxmm.testing;

/**
 * One month of an agent's agenda (March 2024; the 1st is a Friday) for the calendar screens:
 * customer 1 张三 (born 12 March, phone 13900000001) with a visit on the 10th that is not done yet
 * and a policy renewed on the 25th; customer 2 李四 (born 20 March, no phone); on the 12th a
 * schedule 开会 14:30 (going out) and a text note 买花; on the 28th a schedule 回访 09:00.
 */
public final class AgendaRows {

    public static void march2024() {
        UserDb.exec("insert into CRM_Customer(ID0,name0,tel0,born_time,QQ0,order_time) values(1,'张三','13900000001','1980-03-12 00:00:00','10001','1900-01-01 00:00:00')");
        UserDb.exec("insert into CRM_Customer(ID0,name0,tel0,born_time,QQ0,order_time) values(2,'李四','','1975-03-20 00:00:00','','1900-01-01 00:00:00')");
        UserDb.exec("insert into CRM_CusVisit(ID0,cus_id,order_time,order_type,result0,desc0,create_time,status0) values(1,1,'2024-03-10 09:00:00',1,0,'带资料&预约详情:谈续保','2024-03-01 10:00:00',0)");
        UserDb.exec("insert into SY_WKCalendar(ID0,title0,begin_time,end_time,edit_time,type0,content,is_out,grade0,note0) values(1,'开会','2024-03-12 14:30:00','2024-03-12 14:30:00','2024-03-01 10:00:00',1,'讨论',1,1,0)");
        UserDb.exec("insert into SY_WKCalendar(ID0,title0,begin_time,end_time,edit_time,type0,content,is_out,grade0,note0) values(2,'回访','2024-03-28 09:00:00','2024-03-28 09:00:00','2024-03-01 10:00:00',1,'',0,1,0)");
        UserDb.exec("insert into CRM_Insurance(ID0,cus_id,name0,name1,InsType,InsDate,InsCost,last_fee_date,InsCo,[desc],born_time) values(1,1,'张三','张小三','寿险','2020-03-25 00:00:00',3600,'2030-03-25 00:00:00','平安','年缴','2010-05-01 00:00:00')");
        UserDb.exec("insert into SY_NoteRecord(ID0,type0,file_path,content0,title0,create_time,edit_type) values(1,0,'','买花','','2024-03-12 08:00:00',1)");
    }
}
