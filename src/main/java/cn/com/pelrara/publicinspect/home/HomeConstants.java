/*
 * Holds integer codes whose values always equal their numeric suffix: 0–17 and 19, plus 86, 87 and
 * 90, then 1001–1007, then 20–37. The fields are static but not final, so any class can reassign
 * them at run time. They also cannot serve as constant case labels in a switch statement.
 */
package cn.com.pelrara.publicinspect.home;

/**
 * 首页常量表
 */
public final class HomeConstants
{
	public static int CODE_0=0;
    public static int CODE_1=1;
    public static int CODE_2=2;
    public static int CODE_3=3;
    public static int CODE_4=4;
    public static int CODE_5=5;
    public static int CODE_6=6;
    public static int CODE_7=7;
    public static int CODE_8=8;


    public static int CODE_9=9;
    public static int CODE_10=10;
    public static int CODE_86=86;
    public static int CODE_11=11;
    public static int CODE_12=12;
    public static int CODE_13=13;
    public static int CODE_14=14;
    public static int CODE_15=15;
    public static int CODE_16=16;
    public static int CODE_17=17;
    public static int CODE_90=90;
    public static int CODE_19=19;
    public static int CODE_87=87;

    public static int CODE_1001=1001;
    public static int CODE_1002=1002;
    public static int CODE_1003=1003;
    public static int CODE_1004=1004;
    public static int CODE_1005=1005;
    public static int CODE_1006=1006;
    public static int CODE_1007=1007;


    /**
     * This block is declared out of numeric order (24 before 23, 26 before 25). The order has no
     * effect because each value is assigned explicitly.
     */
    public static int CODE_20=20;
    public static int CODE_21=21;
    public static int CODE_24=24;
    public static int CODE_23=23;
    public static int CODE_22=22;
    public static int CODE_26=26;
    public static int CODE_25=25;
    public static int CODE_27=27;
    public static int CODE_28=28;
    public static int CODE_29=29;
    public static int CODE_30=30;
    public static int CODE_31=31;
    public static int CODE_32=32;
    public static int CODE_33=33;
    public static int CODE_34=34;
    public static int CODE_35=35;
    public static int CODE_36=36;
    public static int CODE_37=37;
}
