/*
 * Contract for stepping through self-test checks: first, current, next and an end test.
 */
package cn.com.pelrara.publicinspect.selftest;

public abstract class TestIterator {
    public abstract TestCase current();

    public abstract TestCase first();

    public abstract boolean isDone();

    public abstract TestCase next();

}
