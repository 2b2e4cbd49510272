/*
 * Empty abstract base that TestGroup extends; it declares no members.
 */
package cn.com.pelrara.publicinspect.selftest;

public abstract class TestGroupBase {
}
