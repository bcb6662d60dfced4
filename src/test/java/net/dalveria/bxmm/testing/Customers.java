package net.dalveria.bxmm.testing;

import org.robolectric.RuntimeEnvironment;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;

/**
 * Customers in the current user's database (UserDb.use / a login first), written the way the
 * app writes them (CustomerDao: every column of CRM_Customer is NOT NULL).
 */
public final class Customers {

    /** sex 1 man, 2 woman, 0 not given; initials as name_szm; born "yyyy-MM-dd" or null. Returns ID0. */
    public static long add(String name, String tel, int sex, String nick, String initials, String born) {
        CustomerRecord c = new CustomerRecord();
        c.name = name;
        c.telephone = tel;
        c.gender = sex;
        c.nickname = nick;
        c.nameInitials = initials;
        c.birthTime = born == null ? null : DateUtil.parseDate(born);
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.open();
        long id = CustomerDao.insert(db, c);
        db.close();
        return id;
    }
}
