/*
 * Builds a settings screen and runs the actions behind its rows: it opens the self-test and
 * version-check screens, changes the voice input type, confirms exit, and clears cached data.
 * onCreate inflates the layout, binds the views through findViews, fills the path and table lists
 * through initFilePath, and then routes clicks through one shared listener that switches on the
 * view id. Cache clearing uses these lists. The sizes come from recursive byte sums over the
 * listed paths. Checked groups are then removed by recursive file deletion, or by emptying the
 * listed SQLite tables.
 */
package cn.com.pelrara.publicinspect.wzactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.WZMainActivity;
import cn.com.pelrara.publicinspect.selftest.SelfTestingActivity;
import cn.com.pelrara.publicinspect.util.Logger;
import cn.com.pelrara.publicinspect.util.config.AboutFragment;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.util.config.VersionCheckActivity;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen built from R.layout.configpage. It handles self-test, version check, cache
 * clearing, voice input type, about and exit, and shows each row's description from AppConfig.
 */
public class WZSettingsActivity extends Activity {
	/**
	 * One listener is shared by every clickable row. It picks its action from the clicked view's
	 * id, so a row only reacts if its id has a case below.
	 */
	private View.OnClickListener listener;
	private TextView txtSwitchUser, txtExit, txtVoiceHelerDes,txtVoiceInputDes,txtVoiceTypeDes;
	private RelativeLayout rtlAbout, rtlExit, rtlSelfTesting, rtlVersion,
			rtlClearCache, rtlVoiceType, rtlVoiceHelper, rtlVoiceInput;

	private ImageView imgVoiceHelper, imgVoiceInput;

    private TextView helpTxt;
    private TextView helpHintTxt;
    private TextView exitHintTxt;

    /**
     * Paths and table names for the cache groups. They are filled once by initFilePath and only
     * read after that.
     */
    private ArrayList<String> dbPath = new ArrayList<String>();
	private ArrayList<String> newsPath = new ArrayList<String>();
	private ArrayList<String> anJianPath = new ArrayList<String>();
	private ArrayList<String> otherPath = new ArrayList<String>();
	private ArrayList<String> canClearTableName = new ArrayList<String>();
	private ViewGroup view;
	private Handler mhandler;
	private static final String TAG = "[WZSettingsActivity]";

	/**
	 * The order of setup matters. The layout is inflated into the view field before findViews
	 * reads from it, and the path lists are filled before any click can reach clearCache.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.configpage, null);
        setContentView(view);
        TextView configTitle=(TextView)view.findViewById(R.id.config_title);
        configTitle.setText("系统设置");
        Button backBtn=(Button)view.findViewById(R.id.config_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        mhandler = new Handler();
        findViews();
        // Each list is appended to. It is filled once here per activity instance, so no entry
        // appears twice.
        initFilePath();

        listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.config_item_selftesting_rlt: {
                        Intent intent = new Intent();
                        intent.setClass(WZSettingsActivity.this,
                                SelfTestingActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.config_item_version_rlt: {
                        Intent goIntent = new Intent(WZSettingsActivity.this,
                                VersionCheckActivity.class);
                        startActivity(goIntent);
                        break;
                    }
                    case R.id.config_item_clearcache_rlt: {
                        clearCache();
                        break;
                    }
                    // Choosing a button stores "GOOGLE" or "XUNFEI" under the key
                    // MOBILE_PAD_VOICE_INPUTTYPE and updates the row's description to match.
                    // Closing the dialog without a choice leaves the stored value unchanged.
                    case R.id.config_item_voicetype_rlt: {
                        CharSequence google = getString(R.string.voicetype_google_title);
                        CharSequence xunfei = getString(R.string.voicetype_xunfei_title);

                        new AlertDialog.Builder(view.getContext())
                                .setIcon(R.drawable.alert_dialog_icon)
                                .setTitle(R.string.voicetype_select_title)
                                .setMessage("请选择语音输入方式")
                                .setPositiveButton(google, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AppConfig.setVersionValue(
                                                "MOBILE_PAD_VOICE_INPUTTYPE",
                                                "GOOGLE");
                                        txtVoiceTypeDes
                                                .setText(R.string.config_voicetype_google_des);
                                    }

                                })
                                .setNegativeButton(xunfei, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AppConfig
                                                .setVersionValue("MOBILE_PAD_VOICE_INPUTTYPE",
                                                        "XUNFEI");
                                        txtVoiceTypeDes
                                                .setText(R.string.config_voicetype_xunfei_des);
                                    }
                                })
                                .show();
                        break;
                    }
                    case R.id.config_item_about_rlt: {
                        BaseFragment aboutFragment = new AboutFragment();
                        showConfigFragment(aboutFragment);
                        break;
                    }
                    // On confirm, FLAG_ACTIVITY_CLEAR_TOP makes an existing WZMainActivity in the
                    // task come forward, and the activities above it are closed. This screen then
                    // finishes itself. Cancel only closes the dialog.
                    case R.id.config_item_exit_rlt: {
                        new AlertDialog.Builder(view.getContext())
                                .setIcon(R.drawable.alert_dialog_icon)
                                .setTitle(R.string.alert_dialog_title)
                                .setMessage("是否退出？")
                                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        if (WZSettingsActivity.this != null) {
                                            Intent intent = new Intent();
                                            intent.setClass(WZSettingsActivity.this, WZMainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                        break;
                    }
                    default:
                        break;
                }
            }
        };


		rtlSelfTesting.setOnClickListener(listener);
		rtlVersion.setOnClickListener(listener);
		rtlClearCache.setOnClickListener(listener);
		rtlVoiceType.setOnClickListener(listener);
		rtlAbout.setOnClickListener(listener);
		rtlExit.setOnClickListener(listener);

		imgVoiceHelper.setOnClickListener(listener);
		imgVoiceInput.setOnClickListener(listener);
	}

	/**
	 * Builds three parallel lists: the row labels, the initial checked states, and a group id per
	 * row. The id tells the confirm handler which group a checked row means, because rows can be
	 * left out.
	 */
	protected void clearCache() {
		List<CharSequence> itemslist = new ArrayList<CharSequence>();
		List<Boolean> stateslist = new ArrayList<Boolean>();
		List<Integer> idlist = new ArrayList<Integer>();

		// Every label carries its group's current size in megabytes with two decimals. A group
		// summing to 3145728 bytes shows as "(3.00MB)".
		String tempSize = String.format("本地缓存(%.2fMB)",
				getFileSize(dbPath));
		itemslist.add(tempSize);
		stateslist.add(true);
		idlist.add(-1);

		tempSize = String.format("案件多媒体(%.2fMB)", getFileSize(anJianPath));
		// The case-media row is offered only when MainActivity reports a non-negative position for
		// the CASE button. The news row below uses the HOME button in the same way. The
		// local-cache row and the laws row are always added, so the dialog has two to four rows.
		if (MainActivity.getBtnPos(BackButtonType.CASE) >= 0) {
			itemslist.add(tempSize);
			stateslist.add(true);
			idlist.add(0);
		}

		tempSize = String.format("新闻多媒体(%.2fMB)", getFileSize(newsPath));
		if (MainActivity.getBtnPos(BackButtonType.HOME) >= 0) {
			itemslist.add(tempSize);
			stateslist.add(true);
			idlist.add(1);
		}

		tempSize = String.format("法律法规数据(%.2fMB)", getFileSize(otherPath));
		itemslist.add(tempSize);
		stateslist.add(true);
		idlist.add(2);

		// Because at least two rows always exist, toArray returns a new array of the exact size.
		// The one-element array passed in only sets the element type.
		CharSequence[] items = itemslist.toArray(new CharSequence[1]);
		// the dialog writes the user's choices back into this array
		final boolean[] states = new boolean[stateslist.size()];
		for (int i = 0; i < states.length; i++) {
			states[i] = stateslist.get(i);
		}
		// Maps a dialog row index to its group. For example, with the CASE row hidden and the HOME
		// row shown, the ids are [-1, 1, 2], so checked row 1 runs deleteFiles(newsPath).
		final List<Integer> fileID = idlist;
		new AlertDialog.Builder(view.getContext())
				.setTitle("请选择需要清除的缓存项目")
				.setMultiChoiceItems(items, states,
						new DialogInterface.OnMultiChoiceClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int item, boolean state) {
							}
						})
				.setPositiveButton(R.string.button_positive,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								// When AppConfig reports the offline map mode, nothing is
								// deleted and only a toast is shown.
								if (AppConfig
										.isMapOpened()) {
									Toast.makeText(
											view.getContext(),
											"您处于离线状态，不建议清除缓存",
											Toast.LENGTH_SHORT)
											.show();
								} else {
									// The progress dialog is shown and dismissed within this same
									// callback. All deletions happen in between, on the thread
									// that delivered the click.
									dialog.dismiss();
									ProgressDialog pd = ProgressDialog
											.show(view
													.getContext(),
													"正在清除缓存",
													"请稍候...");
									// Records whether any box was left checked, which decides the
									// final toast text.
									boolean hascheck = false;
									for (int i = 0; i < states.length; i++) {
										if (states[i]) {
											hascheck = true;
											switch (fileID
													.get(i)) {
												case -1:
													clearTables(canClearTableName);
													break;
												case 0:
													deleteFiles(anJianPath);
													break;
												case 1:
													deleteFiles(newsPath);
													break;
												case 2:
													deleteFiles(otherPath);
													break;
												default:
													break;
											}
										}
									}
									pd.dismiss();
									Toast.makeText(
											view.getContext(),
											hascheck ? "缓存清除完毕"
													: "没有选择清除的缓存项目",
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						})
				.setNegativeButton(R.string.button_negative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Adds up the megabyte sizes of every listed path. A null or empty list gives 0.
	 */
	private double getFileSize(ArrayList<String> filePaths) {
		double sumCount = 0;
		if(filePaths!=null&&filePaths.size()>=1) {
			for (int i = 0; i < filePaths.size(); i++) {
				sumCount += getFileSize(filePaths.get(i));
			}
		}
		return sumCount;
	}

	/**
	 * Returns the size of one path in megabytes, dividing bytes by 1024*1024. A path that does not
	 * exist counts as 0.
	 */
	private double getFileSize(String filePath) {
		double tempSize = 0;
		File need = new File(filePath);
		if(need.exists()){
			if(need.isFile()){
				tempSize = need.length()/(1024.0*1024.0);
			}else if(need.isDirectory()){
				tempSize = getFilesize(need)/(1024.0*1024.0);
			}
		}
		return tempSize;
	}

	/**
	 * Walks a directory tree recursively and returns its total size in bytes. Each file adds its
	 * length, and a directory adds the totals of its entries.
	 */
	private long getFilesize(File file){
		long sumSize = 0;
		if(file!=null) {
			if (file.isFile()) {
				sumSize = file.length();
			} else if (file.isDirectory()) {
				File flist[] = file.listFiles();
				sumSize = 0;
				for (int i = 0; i < flist.length; i++) {
					sumSize = sumSize + getFilesize(flist[i]);
				}
			}
		}
		return sumSize;
	}

	/**
	 * Deletes each listed path in turn. A null or empty list does nothing.
	 */
	private void deleteFiles(ArrayList<String> filePath){
		if(filePath!=null&&filePath.size()>=1){
			for(int i=0;i<filePath.size();i++){
				File tempFile = new File(filePath.get(i));
				deleteFile(tempFile);
			}
		}
	}

	/**
	 * Removes a directory's children first, because File.delete does not remove a directory that
	 * still has entries. The log line is written whether or not delete reports success. Any
	 * exception is caught and logged, so it does not stop the caller's loop over other paths.
	 */
	private void deleteFile(File file){
		boolean exists = file.exists();
		try {
			if (exists) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
					file.delete();
				}
				Logger.info(TAG, file.getName() + "文件已清除！");
			}
		} catch (Exception e) {
			Logger.error(TAG, "deleteFile", e);
		}
	}

	/**
	 * Empties each named table with a "delete from" statement. The table structure is kept and
	 * only rows are removed. The names are the fixed strings from initFilePath. An exception stops
	 * the loop at the failing table, so later tables keep their rows, and the error is only
	 * logged.
	 */
	private void clearTables(ArrayList<String> tableName) {
		Cursor cursor = null;
		try {
			SQLiteDatabase database = DatabaseHelper.getDatabase();
			for(int i=0;i<tableName.size();i++){
				String tempString = String.format("delete from %s", tableName.get(i));
				database.execSQL(tempString);
				Logger.info(TAG, tableName.get(i) + "已清空");
			}
		}catch (Exception e){
			Logger.error(TAG, "clearTables", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Binds the row layouts and their labels from the inflated view, so it must run after
	 * setContentView. The checkbox images and descriptions reflect AppConfig at the moment the
	 * screen is created.
	 */
	private void findViews() {
		rtlSelfTesting = (RelativeLayout) view
				.findViewById(R.id.config_item_selftesting_rlt);
		rtlVersion = (RelativeLayout) view
				.findViewById(R.id.config_item_version_rlt);
		rtlClearCache = (RelativeLayout) view
				.findViewById(R.id.config_item_clearcache_rlt);
		rtlVoiceType = (RelativeLayout) view
				.findViewById(R.id.config_item_voicetype_rlt);
		rtlVoiceHelper = (RelativeLayout) view
				.findViewById(R.id.config_item_voicehelper_rlt);
		rtlVoiceInput = (RelativeLayout) view
				.findViewById(R.id.config_item_voiceinput_rlt);

		rtlAbout = (RelativeLayout) view
				.findViewById(R.id.config_item_about_rlt);
		rtlExit = (RelativeLayout) view.findViewById(R.id.config_item_exit_rlt);

		txtExit = (TextView) view.findViewById(R.id.exit);

		imgVoiceHelper = (ImageView) view.findViewById(R.id.voicehelper_img);
		// The voice helper checkbox uses isFlagS and the voice input checkbox uses isFlagR. Each
		// flag also picks the matching description string below.
		imgVoiceHelper.setBackgroundResource(AppConfig.isFlagS() ? R.drawable.checkbox_yes: R.drawable.checkbox_no);

        imgVoiceInput = (ImageView) view.findViewById(R.id.voiceinput_img);
		imgVoiceInput = (ImageView) view.findViewById(R.id.voiceinput_img);
		imgVoiceInput.setBackgroundResource(AppConfig.isFlagR() ? R.drawable.checkbox_yes : R.drawable.checkbox_no);

		txtVoiceInputDes = (TextView) view.findViewById(R.id.voiceinput_des);
        txtVoiceInputDes.setText(AppConfig.isFlagR() ? R.string.config_voiceInput_yes_des: R.string.config_voiceInput_no_des);
        txtVoiceHelerDes = (TextView) view.findViewById(R.id.voicehelper_des);
		txtVoiceTypeDes = (TextView) view.findViewById(R.id.voicetype_des);
        txtVoiceHelerDes.setText(AppConfig.isFlagS() ? R.string.config_voicehelper_yes_des: R.string.config_voicehelper_no_des);

		// These three rows stay bound and keep their texts, but they are hidden. The voice type
		// case in the click listener can therefore only run if one of these rows is made visible
		// again.
		rtlVoiceType.setVisibility(View.GONE);
		rtlVoiceHelper.setVisibility(View.GONE);
		rtlVoiceInput.setVisibility(View.GONE);

        helpTxt=(TextView)view.findViewById(R.id.help);
        helpHintTxt=(TextView)view.findViewById(R.id.help_hint);
        exitHintTxt=(TextView)view.findViewById(R.id.exit_hint);
        // The about and exit texts include the title from AppConfig.
        helpTxt.setText("关于"+AppConfig.getAppName());
        helpHintTxt.setText("查看"+AppConfig.getAppName()+"相关信息");
        exitHintTxt.setText("退出"+AppConfig.getAppName());

	}
    public void showConfigFragment(BaseFragment fragment) {
    }

    /**
     * Groups paths by which dialog row clears them. dbPath is only measured for the local-cache
     * label, because that row clears tables rather than files. The laws row removes the temp,
     * multimedia and log folders under ROOT_PATH, plus the update folder. The case-media row
     * removes two folders under CACHE_PATH.
     */
    private void initFilePath(){
		dbPath.add(AppPath.FILE_DB.toString());
		newsPath.add(AppPath.CACHE_VIEWSIMAGE.toString());
		otherPath.add(AppPath.ROOT_PATH+"temp");
		otherPath.add(AppPath.ROOT_PATH+"multimedia");
		otherPath.add(AppPath.ROOT_PATH+"log");
		otherPath.add(AppPath.DIR_UPDATE.toString());
		anJianPath.add(AppPath.CACHE_PATH.toString() + "PublicCG/");
		anJianPath.add(AppPath.CACHE_PATH.toString() + "multimedia");
		// These five tables are the rows emptied when the local-cache item is checked.
		canClearTableName.add("PublicPOIs");
		canClearTableName.add("PublicUser");
		canClearTableName.add("toPublicNews");
		canClearTableName.add("toPublicReport");
		canClearTableName.add("toPublicReportMedia");
	}
}
