/*
 * Filename filter that accepts only names ending in .sql in any letter case, so both a.sql and
 * B.SQL pass.
 */
package cn.com.pelrara.publicinspect.update;

import java.io.File;
import java.io.FilenameFilter;

final class SqlFileFilter implements FilenameFilter {

	final UpdateBusiness ruleUpdateThread;

	SqlFileFilter(UpdateBusiness updateRuleThread) {
		this.ruleUpdateThread = updateRuleThread;
	}

	@Override
	public final boolean accept(File dir, String name) {
		if(name.toLowerCase().endsWith(".sql")){
			return true;
		}else{
			return false;
		}
	}
}
