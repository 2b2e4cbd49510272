/*
 * Walks a TestGroup by an index that starts at zero. isDone becomes true once the index reaches
 * the count, current reads the item at the index, and next advances it and returns the new item or
 * null past the end.
 */
package cn.com.pelrara.publicinspect.selftest;

public final class TestGroupIterator extends TestIterator {
    private TestGroup suite;
    private int index = 0;


    public TestGroupIterator(TestGroup suite) {
        this.suite = suite;
    }

    public final TestCase current() {
        return suite.itemAt(this.index);
    }

    /**
     * Returns item zero without moving the index; on an empty group itemAt throws.
     */
    public final TestCase first() {
        return suite.itemAt(0);
    }

    public final boolean isDone() {
        return this.index >= this.suite.count();
    }

    public final TestCase next() {
        this.index = 1 + this.index;
        return this.index < this.suite.count() ? this.suite.itemAt(this.index) : null;
    }

}
