/*
 * Base type for one self-test check; run returns a map of display strings.
 */
package cn.com.pelrara.publicinspect.selftest;

import java.util.HashMap;

public abstract class TestCase {
    public abstract HashMap run();

}
