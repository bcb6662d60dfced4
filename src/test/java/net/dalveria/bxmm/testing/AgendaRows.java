package net.dalveria.bxmm.testing;

/**
 * One month of an agent's agenda (March 2024; the 1st is a Friday) for the calendar screens:
 * customer 1 张三 (born 12 March, phone 13900000001) with a visit on the 10th that is not done yet
 * and a policy renewed on the 25th; customer 2 李四 (born 20 March, no phone); on the 12th a
 * schedule 开会 14:30 (going out) and a text note 买花; on the 28th a schedule 回访 09:00.
 */
public final class AgendaRows {

    public static void march2024() {
        UserDb.insert("CRM_Customer", "ID0", 1, "name0", "张三", "tel0", "13900000001", "born_time", "1980-03-12 00:00:00", "QQ0", "10001");
        UserDb.insert("CRM_Customer", "ID0", 2, "name0", "李四", "born_time", "1975-03-20 00:00:00");
        UserDb.insert("CRM_CusVisit", "ID0", 1, "cus_id", 1, "order_time", "2024-03-10 09:00:00", "order_type", 1,
                "desc0", "带资料&预约详情:谈续保", "create_time", "2024-03-01 10:00:00", "status0", 0);
        UserDb.insert("SY_WKCalendar", "ID0", 1, "title0", "开会", "begin_time", "2024-03-12 14:30:00",
                "content", "讨论", "is_out", 1, "type0", 1);
        UserDb.insert("SY_WKCalendar", "ID0", 2, "title0", "回访", "begin_time", "2024-03-28 09:00:00", "type0", 1);
        UserDb.insert("CRM_Insurance", "ID0", 1, "cus_id", 1, "name0", "张三", "name1", "张小三", "InsType", "寿险",
                "InsDate", "2020-03-25 00:00:00", "InsCost", 3600, "last_fee_date", "2030-03-25 00:00:00",
                "InsCo", "平安", "desc", "年缴", "born_time", "2010-05-01 00:00:00");
        UserDb.insert("SY_NoteRecord", "ID0", 1, "type0", 0, "content0", "买花", "create_time", "2024-03-12 08:00:00", "edit_type", 1);
    }
}
