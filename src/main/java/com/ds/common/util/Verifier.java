/*
 * Parses a 15- or 18-digit ID number into area, birth-date, sequence and check parts, and offers
 * static helpers that compute the 18-digit check character and widen a 15-digit number to 18. The
 * constructor picks Verifier15 or Verifier18 by length. Each fills the instance fields only when
 * the whole string matches its pattern and, for 18 digits, the check character agrees; otherwise
 * the fields stay null. isMan, getBirthday and getProvince read those fields, so they rely on a
 * successful parse.
 */
package com.ds.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Verifier {

    /**
     * Groups are a six-digit area, an eight-digit birth date, a three-digit sequence, and one
     * final digit or x/X; matches() requires the whole string to fit.
     */
    private static final String verify18PatternStr = "(\\d{6})(\\d{8})(\\d{3})([\\d[xX]]{1})";
    private static final Pattern verify18Pattern = Pattern
            .compile(verify18PatternStr);
    private static final String verify15PatternStr = "(\\d{6})(\\d{6})(\\d{3})";
    private static final Pattern verify15Pattern = Pattern
            .compile(verify15PatternStr);

    /**
     * Weight for each of digits 0–16, multiplied in getCheck_digit18.
     */
    private static final int verify18Rights[] = { 7, 9, 10, 5, 8, 4, 2, 1, 6,
            3, 7, 9, 10, 5, 8, 4, 2, 1 };
    /**
     * Indexed by the weighted sum mod 11, so every remainder 0–10 has an entry; remainder 2 yields
     * "X".
     */
    private static final String verify18CheckDigit[] = { "1", "0", "X", "9", "8",
            "7", "6", "5", "4", "3", "2" };

    /**
     * Indexed by the first two digits of areaNum; only the indices set below hold names, and the
     * rest stay null.
     */
    private static String[] city = new String[92];
    static {
        city[11] = "北京";
        city[12] = "天津";
        city[13] = "河北";
        city[14] = "山西";
        city[15] = "内蒙古";
        city[21] = "辽宁";
        city[22] = "吉林";
        city[23] = "黑龙江";
        city[31] = "上海";
        city[32] = "江苏";
        city[33] = "浙江";
        city[34] = "安微";
        city[35] = "福建";
        city[36] = "江西";
        city[37] = "山东";
        city[41] = "河南";
        city[42] = "湖北";
        city[43] = "湖南";
        city[44] = "广东";
        city[45] = "广西";
        city[46] = "海南";
        city[50] = "重庆";
        city[51] = "四川";
        city[52] = "贵州";
        city[53] = "云南";
        city[54] = "西藏";
        city[61] = "陕西";
        city[62] = "甘肃";
        city[63] = "青海";
        city[64] = "宁夏";
        city[65] = "新疆";
        city[71] = "台湾";
        city[81] = "香港";
        city[82] = "澳门";
        city[91] = "国外";
    }

    private String areaNum;

    private String birthdayNum;

    private String seqNum;

    private String check_digit;

    /**
     * Raw length of the constructor argument, set even when parsing fails and 0 for null;
     * getBirthday uses it to detect the 15-digit layout.
     */
    private int length;

    /**
     * Odd sequence numbers give true; e.g. "123" parses to 123, and 123 % 2 == 1. Needs a parsed
     * number, because seqNum is null otherwise and parseInt throws.
     */
    public boolean isMan() {

        int num = Integer.parseInt(seqNum);
        if (num % 2 == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * A 15-digit number holds a six-digit yymmdd, so "19" is prefixed before slicing; e.g.
     * "850312" becomes "19850312", then "1985-03-12".
     */
    public String getBirthday() {

        String FullBirthdayNum = null;

        if (length == 15) {
            FullBirthdayNum = new StringBuffer("19").append(birthdayNum)
                    .toString();
        } else {
            FullBirthdayNum = birthdayNum;
        }

        String year = FullBirthdayNum.substring(0, 4);
        String month = FullBirthdayNum.substring(4, 6);
        String date = FullBirthdayNum.substring(6, 8);
        return new StringBuffer(String.valueOf(year)).append("-").append(month)
                .append("-").append(date).toString();
    }

    /**
     * Lengths other than 15 and 18 fall through the switch and leave every part null.
     */
    public Verifier(String IDCardNO) {
        if (IDCardNO == null) {
            return;
        }
        length = IDCardNO.length();

        switch (length) {
        case 15:

            Verifier15(IDCardNO);

            break;
        case 18:

            Verifier18(IDCardNO);

            break;
        }
    }

    private void Verifier15(String IDCardNO) {
        Matcher m = verify15Pattern.matcher(IDCardNO);

        if (!m.matches()) {
            return;
        }

        areaNum = m.group(1);
        birthdayNum = m.group(2);
        seqNum = m.group(3);

    }

    private void Verifier18(String IDCardNO) {
        Matcher m = verify18Pattern.matcher(IDCardNO);

        if (!m.matches()) {
            return;
        }

        // A wrong check character leaves the fields unset, as a failed match does.
        String expect_check_digit = getCheck_digit18(IDCardNO);
        if (!expect_check_digit.equalsIgnoreCase(m.group(4))) {
            return;
        }

        areaNum = m.group(1);
        birthdayNum = m.group(2);
        seqNum = m.group(3);
        check_digit = m.group(4);
    }

    /**
     * Multiplies each of the first 17 characters by its weight and maps the sum mod 11 to a check
     * character; e.g. seventeen 1s give 100, 100 % 11 = 1, so "0". Input shorter than 17 returns
     * "", and a non-digit among the first 17 makes parseInt throw.
     */
    public static String getCheck_digit18(String IDCardNO) {
        if (IDCardNO.length() < 17) {
            return "";
        }

        int sum = 0;
        for (int i = 0; i <= 16; i++) {
            int num = Integer.parseInt(IDCardNO.substring(i, i + 1));
            int right = verify18Rights[i];
            sum += num * right;
        }
        int y = sum % 11;

        return verify18CheckDigit[y];

    }

    /**
     * Inserts "19" after the six-digit area to rebuild an eight-digit birth date, then appends the
     * check character: 6 + 2 + 9 + 1 = 18 characters. Input that is not exactly 15 digits gives
     * "".
     */
    public static String IDCardNO15To18(String IDCardNO15) {
        Matcher m = verify15Pattern.matcher(IDCardNO15);

        if (!m.matches()) {
            return "";
        }

        String NO17 = new StringBuffer(String.valueOf(IDCardNO15.substring(0,
                6))).append("19").append(IDCardNO15.substring(6, 15)).toString();

        return new StringBuffer(String.valueOf(NO17)).append(
                getCheck_digit18(NO17)).toString();
    }

    /**
     * @return the areaNum
     */
    public String getAreaNum() {
        return areaNum;
    }

    /**
     * Indices 92–99 fall outside city and get the fallback string, and unfilled indices below 92
     * give null. With an unparsed number, areaNum is null, so substring throws and the catch
     * returns "".
     */
    public String getProvince() {
        try {
            int index = Integer.parseInt(areaNum.substring(0, 2));
            if (index < 0 || index >= city.length) {
                return "未知";
            }
            return city[index];
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * @return the birthdayNum
     */
    public String getBirthdayNum() {
        return birthdayNum;
    }

    /**
     * @return the check_digit
     */
    public String getCheck_digitNum18() {
        return check_digit;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @return the seqNum
     */
    public String getSeqNum() {
        return seqNum;
    }

    public static void main(String agr[]) {
        String strIDCard = "320911750607067";
        try {
            Verifier v = new Verifier(strIDCard);
            System.out.println(v.getAreaNum());
            System.out.println(v.getProvince());
            System.out.println(v.getBirthdayNum());
            System.out.println(v.getSeqNum());
            System.out.println(IDCardNO15To18(strIDCard));
            System.out.println(getCheck_digit18(IDCardNO15To18(strIDCard)));
            if (v.isMan() == true) {
                System.out.println("男");
            } else
                System.out.println("女");
        } catch (Exception e) {
        }
    }
}
