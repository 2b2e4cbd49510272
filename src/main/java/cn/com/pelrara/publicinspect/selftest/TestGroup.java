/*
 * Holds self-test checks in insertion order; itemAt indexes the list directly and throws for a
 * position outside zero to count minus one.
 */
package cn.com.pelrara.publicinspect.selftest;

import java.util.ArrayList;

public final class TestGroup extends TestGroupBase {
    private ArrayList items;

    public TestGroup() {
        items = new ArrayList<>();
    }

    public final int count() {
        return items.size();
    }

    public final TestCase itemAt(int in) {
        return (TestCase) items.get(in);
    }

    public final void add(TestCase testcase) {
        items.add(testcase);
    }
}
