/*
 * Reuses TaskListFragment's behaviour unchanged, as a subclass adding no members.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import cn.com.pelrara.publicinspect.tasks.TaskListFragment;

public class InfoPersonalFragment3 extends TaskListFragment {
}
