/*
 * Maps between insurer codes, insurer display names and the drawable icons used in insurance
 * lists. getCodeByName and getNameByCode convert between names and codes, and getIconByCode picks
 * the icon shown for a code. When nothing matches, names and codes come back unchanged, and icons
 * fall back to a default or to 0.
 */
package cn.com.lorbenor.InsuranceFee;

import net.dalveria.bxmm.R;

public final class InsuranceNameCodeUtil
{
    /**
     * Compares with equals, so a null code is allowed and falls to the final else. RB and RJ match
     * but set nothing, so they keep the starting item0008. Any code not listed gets 0 rather than
     * a drawable id.
     */
    public static int getIconByCode(String code0)
    {
        int val = R.drawable.item0008;
        if ("HX".equals(code0))
        {
            val = R.drawable.item0001;
        }
        else if ("GS".equals(code0))
        {
            val = R.drawable.item0009;
        }
        else if ("SM".equals(code0))
        {
            val = R.drawable.item0003;
        }
        else if ("TP".equals(code0))
        {
            val = R.drawable.item0004;
        }
        else if ("TK".equals(code0))
        {
            val = R.drawable.item0005;
        }
        else if ("PA".equals(code0))
        {
            val = R.drawable.item0006;
        }
        else if ("XH".equals(code0))
        {
            val = R.drawable.item0007;
        }
        else if ("RB".equals(code0))
        {
        }
        else if ("JH".equals(code0))
        {
            val = R.drawable.item0002;
        }
        else if ("TB".equals(code0))
        {
            val =R.drawable.item0010;
        }
        else if ("RJ".equals(code0))
        {
        }
        else if ("XT".equals(code0))
        {
            val =R.drawable.item0011;
        }
        else
        {
            // 未知代码没有图标
            val = 0;
        }
        return val;
    }

    /**
     * Compares name0 with == against string literals, so a match needs the same String instance,
     * such as a literal or an interned string. An equal string built at run time is returned
     * unchanged.
     */
    public static String getCodeByName(String name0)
    {
        String val = name0;
        if (name0 == "华夏保险")
        {
                val = "HX";
        }
        else if (name0 == "农银人寿")
        {
                val = "JH";
        }
        else if (name0 == "生命人寿")
        {
            val = "SM";
        }
        else if (name0 == "中国太平")
        {
            val = "TP";
        }
        else if (name0 == "泰康人寿")
        {
            val = "TK";
        }
        else if (name0 == "中国平安")
        {
            val = "PA";
        }
        else if (name0 == "新华保险")
        {
            val = "XH";
        }
        else if (name0 == "人保寿险")
        {
            val =  "RB";
        }
        else if (name0 == "中国人寿")
        {
            val = "GS";
        }
        else if (name0 == "太平洋保险")
        {
            val =  "TB";
        }
        else if (name0 == "人保健康")
        {
            val = "RJ";
        }
        else if (name0 == "信泰人寿")
        {
            val = "XT";
        }
        return val;
    }

    /**
     * Inverse of getCodeByName, using equals; an unknown or null code is returned as is. RB gives
     * "中国人保", which getCodeByName does not map back, so that round trip ends at the name.
     */
    public static String getNameByCode(String code)
    {
        String val = code;
        if ("HX".equals(code))
        {
            val = "华夏保险";
        }
        else if ("GS".equals(code))
        {
            val = "中国人寿";
        }
        else if ("SM".equals(code))
        {
            val = "生命人寿";
        }
        else if ("TP".equals(code))
        {
            val = "中国太平";
        }
        else if ("TK".equals(code))
        {
            val = "泰康人寿";
        }
        else if ("PA".equals(code))
        {
            val = "中国平安";
        }
        else if ("XH".equals(code))
        {
            val = "新华保险";
        }
        else if ("RB".equals(code))
        {
            val = "中国人保";
        }
        else if ("JH".equals(code))
        {
            val = "农银人寿";
        }
        else if ("TB".equals(code))
        {
            val = "太平洋保险";
        }
        else if ("RJ".equals(code))
        {
            val = "人保健康";
        }
        else if ("XT".equals(code))
        {
            val = "信泰人寿";
        }
        return val;
    }

    
}
