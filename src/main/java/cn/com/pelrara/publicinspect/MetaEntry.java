/*
 * Groups error records under one key for statistics.
 */
package cn.com.pelrara.publicinspect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计环境中按键分组的错误记录.
 */
public class MetaEntry implements Serializable {
	private String key;
	/**
	 * Records are only added, in arrival order; the list is never replaced.
	 */
	private final List reports = new ArrayList();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void addReport(ErrorRecord report) {
		reports.add(report);
	}
}
