/*
 * Checks the holder form. The province spinner refills the city spinner, and both write
 * "province-city" into the address field. The next button starts InsuranceCardAct with every field
 * as an extra. Cancel clears the personal fields and resets the two choice spinners but keeps the
 * address.
 */
package net.velmeto.InsuranceCard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class InsuranceCardMainTest {

    private static String text(InsuranceCardMain form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Calls the item listener directly after setSelection so the form reacts at once, then idles
     * the looper so any work the listener posted runs before the checks.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        if (spinner.getOnItemSelectedListener() != null) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHolderAndAddressAreFilledInAndHandedToTheCardForm() {
        // nothing in the app opens the form: it is started as its host would, by an Intent
        InsuranceCardMain form = Robolectric.buildActivity(InsuranceCardMain.class, new Intent()).setup().get();
        Spinner province = (Spinner) form.findViewById(R.id.Province);
        Spinner city = (Spinner) form.findViewById(R.id.city);
        // With no input the first province and its first city are chosen, and the address is built
        // from them.
        assertEquals("北京", province.getSelectedItem().toString());
        assertEquals("北京市", city.getSelectedItem().toString());
        assertEquals("北京-北京市", text(form, R.id.addressText));

        // another province brings its own cities; a city changes the address
        select(province, 18);
        assertEquals("广东", province.getSelectedItem().toString());
        // The city is read back rather than written in, so only the pairing of province and city
        // is under test.
        assertEquals("广东-" + city.getSelectedItem(), text(form, R.id.addressText));
        select(city, 1);
        String cityName = city.getSelectedItem().toString();
        assertEquals("广东-" + cityName, text(form, R.id.addressText));

        ((EditText) form.findViewById(R.id.e1_name)).setText("张三");
        ((EditText) form.findViewById(R.id.e4_sfz)).setText("440101199001011234");
        ((EditText) form.findViewById(R.id.e5_tel)).setText("13800000041");
        ((EditText) form.findViewById(R.id.e6_email)).setText("zs@example.com");
        // Position 1 of the sex spinner and of the marriage spinner give the 女 and 已婚 values
        // checked below.
        select((Spinner) form.findViewById(R.id.s2_sex), 1);
        select((Spinner) form.findViewById(R.id.s3_hy), 1);
        ((EditText) form.findViewById(R.id.addressText)).setText("广东-" + cityName + "-天河路1号");

        form.findViewById(R.id.nextBtn).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(InsuranceCardAct.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra("name"));
        assertEquals("女", next.getStringExtra("sex"));
        assertEquals("已婚", next.getStringExtra("marriage"));
        assertEquals("440101199001011234", next.getStringExtra("sfz"));
        assertEquals("13800000041", next.getStringExtra("tel"));
        assertEquals("zs@example.com", next.getStringExtra("email"));
        assertEquals("广东", next.getStringExtra("provinces"));
        // Province and city are sent as names on their own, and the full address as its own extra.
        assertEquals(cityName, next.getStringExtra("city"));
        assertEquals("广东-" + cityName + "-天河路1号", next.getStringExtra("address"));

        // 取消 empties the holder's details and keeps the address
        form.findViewById(R.id.cancelBtn).performClick();
        assertEquals("", text(form, R.id.e1_name));
        assertEquals("", text(form, R.id.e4_sfz));
        assertEquals("", text(form, R.id.e5_tel));
        assertEquals("", text(form, R.id.e6_email));
        // Cancel sets both choice spinners back to their first entries.
        assertEquals("男", ((Spinner) form.findViewById(R.id.s2_sex)).getSelectedItem().toString());
        assertEquals("未婚", ((Spinner) form.findViewById(R.id.s3_hy)).getSelectedItem().toString());
        assertEquals("广东-" + cityName + "-天河路1号", text(form, R.id.addressText));
    }
}
