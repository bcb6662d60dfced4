/*
 * Runs ContactSync.syncContacts over a fake address book and checks how contacts are matched to,
 * merged into or added as CRM_Customer rows. PhoneContacts answers each query by URI path with
 * contacts, their phone numbers, e-mails, an empty postal list, or for any other path a contact_id
 * and version per contact; setUp stores three customers, two of them already linked through TID
 * and Tver. A CustomerDao.insert after the sync checks that new rows still get an unused id.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;

import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ContactSyncTest {

    /** The phone's address book. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Dispatches on the path alone; selection, projection and sort are ignored, so the
            // sync receives every row.
            String path = uri.getPath();
            MatrixCursor c;
            if (path.equals("/contacts")) {
                c = new MatrixCursor(new String[] {"_id", "display_name"});
                c.addRow(new Object[] {1, "张三"});
                c.addRow(new Object[] {2, "李四"});
                c.addRow(new Object[] {3, "王五"});
                c.addRow(new Object[] {4, "赵六"});
                // Contact 5 has no phone row, so it must not become a customer.
                c.addRow(new Object[] {5, "没号码"});
                c.addRow(new Object[] {6, "孙七"});
            } else if (path.equals("/data/phones")) {
                c = new MatrixCursor(new String[] {"contact_id", "data1"});
                // Written with a country code, dashes and spaces, yet it must match the customer
                // whose tel0 holds plain digits; the second number is expected in tel1 as plain
                // digits.
                c.addRow(new Object[] {1, "+86 139-0000-0001"});
                c.addRow(new Object[] {1, "010-8888 6666"});
                c.addRow(new Object[] {2, "13900000002"});
                c.addRow(new Object[] {3, "13900000033"});
                c.addRow(new Object[] {4, "13900000044"});
                c.addRow(new Object[] {6, "13900000006"});
            } else if (path.equals("/data/emails")) {
                c = new MatrixCursor(new String[] {"contact_id", "data1"});
                c.addRow(new Object[] {1, "zhang@example.com"});
                c.addRow(new Object[] {2, "lisi@example.com"});
            } else if (path.equals("/data/postals")) {
                // Postal rows: the columns only, no rows.
                c = new MatrixCursor(new String[] {"contact_id", "data4"});
            } else {
                // Any other path returns versions: 5 for each contact except contact 3 at 2;
                // against the stored Tver, customer 3 (1) is older and updated while customer 4
                // (5) is equal and left alone.
                c = new MatrixCursor(new String[] {"contact_id", "version"});
                for (int i = 1; i <= 6; i++) {
                    c.addRow(new Object[] {i, i == 3 ? 2 : 5});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000931");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // 张先生 has 张三's number; 王五 and 赵六 came from contacts 3 and 4 before (versions 1 and 5)
        UserDb.insert("CRM_Customer", "ID0", 1, "name0", "张先生", "tel0", "13900000001");
        // Contact 3 has no e-mail row, so this stored address is expected to survive the update.
        UserDb.insert("CRM_Customer", "ID0", 3, "name0", "老王", "tel0", "13900000003", "TID", 3, "Tver", 1, "e_mail", "wang@example.com");
        UserDb.insert("CRM_Customer", "ID0", 4, "name0", "老赵", "tel0", "13900000004", "TID", 4, "Tver", 5);
    }

    /**
     * Expected results: the customer matched by number is linked with TID 1, Tver 5 and edit_type
     * 0; the renamed customer gets the contact's number first with its old one moved to tel1; new
     * customers get ids at or above 9000000000000000000 and edit_type 1.
     */
    @Test
    public void phoneContactsBecomeAndUpdateCustomers() {
        // as the sync service runs it after a download pass
        new ContactSync().syncContacts(RuntimeEnvironment.getApplication());

        // matched by number: linked to the contact, named after it, its other number and e-mail added
        assertEquals("张三|zs|13900000001|01088886666||zhang@example.com|1|5|0;",
                UserDb.rows("select name0,name_szm,tel0,tel1,tel2,e_mail,TID,Tver,edit_type from CRM_Customer where ID0=1"));
        // linked, newer version: renamed, its number put first; the e-mail kept
        assertEquals("王五|13900000033|13900000003|wang@example.com|3|2;",
                UserDb.rows("select name0,tel0,tel1,e_mail,TID,Tver from CRM_Customer where ID0=3"));
        // linked, same version: left alone
        assertEquals("老赵|13900000004|4|5;", UserDb.rows("select name0,tel0,TID,Tver from CRM_Customer where ID0=4"));
        // new contacts with a number become new customers, to be uploaded; one without is left out
        assertEquals("李四|ls|13900000002|lisi@example.com|2|5|1;孙七|sq|13900000006||6|5|1;",
                UserDb.rows("select name0,name_szm,tel0,e_mail,TID,Tver,edit_type from CRM_Customer where ID0>=9000000000000000000 order by ID0"));

        // a customer added afterwards gets an id of its own
        CustomerRecord c = new CustomerRecord();
        c.name = "周八";
        c.telephone = "13900000008";
        // The helper is opened for the insert and closed right after.
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.open();
        long id = CustomerDao.insert(db, c);
        db.close();
        // A count of 1 shows the returned id belongs to exactly one row, even after the sync
        // created rows with very large ids.
        assertEquals("1;", UserDb.rows("select count(*) from CRM_Customer where ID0=" + id));
    }
}
