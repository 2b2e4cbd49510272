/*
 * Paged loading hooks: fetch one page in the background, then append it.
 */
package cn.com.pelrara.publicinspect.widget;

public interface StepLoadEvents {
    Object loadItems(int page, int pageSize);

    boolean appendItems(Object items);
}
