package com.bytedance.common.utility;

public final class R {

    public static final class string {
        public static final int firstString;
        public static final int secondString;
        public static final int thirdString;

        static { // 静态代码块，在类加载的时候执行，JVM(java虚拟机)
            firstString = 2131689911;
            secondString = 2131689918;
            thirdString = 2131689960;
        }

    }

    public static final class dimen { // 资源类型名
        public static final int firstDimen;
        public static final int secondDimen;
        static {
            firstDimen = 2131100060;
            secondDimen = 2131100061;
        }
    }
}
