/*
 * Settings page: onCreate inflates the layout once, sets row texts and checkbox states from
 * AppConfig, hides the voice rows, fills the cache path groups and table names, and attaches one
 * ConfigItemClickListener to most rows and both checkbox images. showClearCacheDialog measures
 * each group on disk and hands the checked flags, with their group codes, to
 * ClearCacheConfirmListener. The static deleteFiles and clearTables helpers do the removal,
 * deleting files and folders recursively and emptying the named tables.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BackButtonType;
import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.PageTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConfigFragment extends BaseFragment
{
	
	private RelativeLayout exitLayout;
	private RelativeLayout voiceInputLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout voiceHelperLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout selfTestingLayout;
	private RelativeLayout voiceTypeLayout;
	private RelativeLayout clearCacheLayout;	
	private RelativeLayout helpLayout;
	private TextView helpText;
	private TextView helpHintText;
	private TextView exitText;
	private TextView exitHintText;
	
	private ImageView voiceHelperImg;//语音助手	
	private ImageView voiceInputImg;//方言识别
	private TextView voiceHelperDesText;//语音助手说明
	private TextView voiceInputDesText;//方言识别说明
	TextView voiceTypeDesText;//语音识别说明
		
	// 缓存路径
	private ArrayList localCachePaths = new ArrayList( );
	/**
	 * These lists, with localCachePaths above, hold the path groups filled in onCreate, so they
	 * are empty until it has run; each group becomes one row of the clear-cache dialog.
	 */
	ArrayList newsMediaPaths = new ArrayList( );
	ArrayList caseMediaPaths = new ArrayList( );
	ArrayList lawDataPaths = new ArrayList( );
	ArrayList dbTableNames = new ArrayList( );
		
	ProgressDialog progressDialog;
	/**
	 * Inflated once in onCreate and handed out again by every onCreateView;
	 * ConfigItemClickListener reads it to get a dialog context.
	 */
	ViewGroup rootView;
	private View.OnClickListener clickListener;

	// 删除列表中的所有文件
	static void deleteFiles( ConfigFragment fragment, ArrayList paths )
	{
		// Null or empty lists are skipped; each entry is cast to String and passed to the
		// recursive deleteFile, which ignores paths that do not exist.
		if( paths != null && paths.size( ) > 0 )
		{
			for( int i = 0; i < paths.size( ); i++ )
			{
				fragment.deleteFile( new File( (String) paths.get( i ) ) );
			}
		}
	}
	
	// 清空列表中的数据库表
	static void clearTables( ArrayList tableNames )
	{
		// One try wraps the whole loop, so the first failing statement is logged and ends it,
		// leaving later tables untouched.
		try
		{
			SQLiteDatabase database = DatabaseHelper.getDatabase( );
			for( int i = 0; i < tableNames.size( ); i++ )
			{
				// "delete from" removes every row but keeps the table and its schema.
				database.execSQL( String.format( "delete from %s", tableNames.get( i ) ) );
				LogUtil.logVerbose( "[ConfigFragment]", (String) tableNames.get( i ) + "已清空" );
			}
		}
		catch( Exception e )
		{
			LogUtil.logErrorWithException( "[ConfigFragment]", "clearTables", e );
		}
	}

	@Override
	public ViewGroup onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		super.onCreateView( inflater, container, savedInstanceState );
		
		// Returns the view inflated in onCreate, out of the wrapper that held it when the page was last shown.
		if( rootView.getParent( ) != null )
			( (ViewGroup) rootView.getParent( ) ).removeView( rootView );
		return rootView;
	}
	
	@Override
	public void onResume( )
	{
		super.onResume( );
		// Page start here pairs with the page end in onPause, marking each visible period.
		PageTracker.onPageStart( "ConfigFragment" );
		PageTracker.onResume( getActivity( ), "ConfigFragment" );
	}
	
	@Override
	public void onPause( )
	{
		super.onPause( );
		PageTracker.onPageEnd( "ConfigFragment" );
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// Inflated with no parent and kept in a field, so the same view and its listeners survive
		// between onCreateView calls.
		rootView = (ViewGroup) LayoutInflater.from( getActivity( ) ).inflate( R.layout.configpage, null );
		
		// 标题栏
		buildTitle( "系统设置",
				MainActivity.getBtnBack( BackButtonType.SETTING ),
				rootView,
				R.id.config_title,
				R.id.config_back );		
		// Registers a back-button entry for this page with the main activity, matching the title
		// built above.
		getMainActivity( ).addBackButton( new BackButtonItem( "系统设置", null ) );
		
		// 布局
		this.selfTestingLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_selftesting_rlt );
		this.versionLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_version_rlt );
		this.clearCacheLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_clearcache_rlt );
		this.voiceTypeLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_voicetype_rlt );
		this.voiceHelperLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_voicehelper_rlt );
		this.voiceInputLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_voiceinput_rlt );
		this.aboutLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_about_rlt );
		this.exitLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_exit_rlt );
		this.helpLayout = (RelativeLayout) rootView.findViewById( R.id.config_item_help_rlt );
		this.exitText = (TextView) rootView.findViewById( R.id.exit);
		
		//语音助手
		voiceHelperImg = (ImageView) rootView.findViewById( R.id.voicehelper_img );
		// Checkbox images and their texts show the AppConfig flag values read at this point:
		// checkbox_yes when set, checkbox_no otherwise.
		voiceHelperImg.setBackgroundResource( AppConfig.isFlagS( ) ? R.drawable.checkbox_yes : R.drawable.checkbox_no );
		
		//方言识别
		voiceInputImg = (ImageView) rootView.findViewById( R.id.voiceinput_img );
		voiceInputImg = (ImageView) rootView.findViewById( R.id.voiceinput_img );
		voiceInputImg.setBackgroundResource( AppConfig.isFlagR( ) ? R.drawable.checkbox_yes : R.drawable.checkbox_no );
		voiceInputDesText = (TextView) rootView.findViewById( R.id.voiceinput_des );
		voiceInputDesText.setText( AppConfig.isFlagR( ) ? R.string.config_voiceInput_yes_des : R.string.config_voiceInput_no_des );
		
		voiceHelperDesText = (TextView) rootView.findViewById( R.id.voicehelper_des );
		voiceTypeDesText = (TextView) rootView.findViewById( R.id.voicetype_des );
		voiceHelperDesText.setText( AppConfig.isFlagS( ) ? R.string.config_voicehelper_yes_des : R.string.config_voicehelper_no_des );
				
		// The voice rows are hidden, though voiceTypeLayout and both checkbox images still receive
		// the click listener below.
		voiceTypeLayout.setVisibility( View.GONE );
		voiceHelperLayout.setVisibility( View.GONE );
		voiceInputLayout.setVisibility( View.GONE );
		
		helpText = (TextView) rootView.findViewById( R.id.help );
		helpHintText = (TextView) rootView.findViewById( R.id.help_hint );
		exitHintText = (TextView) rootView.findViewById( R.id.exit_hint );
		helpText.setText( "关于" + AppConfig.getAppName( ) );
		helpHintText.setText( "查看" + AppConfig.getAppName( ) + "相关信息" );
		exitHintText.setText( "退出" + AppConfig.getAppName( ) );
		
		// Groups: the local database path, the news view-image cache, the temp, multimedia and log
		// folders under the root plus the update folder, and two case-media folders under the
		// cache path.
		localCachePaths.add( AppPath.FILE_DB.toString( ) );
		newsMediaPaths.add( AppPath.CACHE_VIEWSIMAGE.toString( ) );
		
		lawDataPaths.add( ( AppPath.ROOT_PATH
				+ "temp" ) );
		lawDataPaths.add( ( AppPath.ROOT_PATH + "multimedia" ) );
		lawDataPaths.add( ( AppPath.ROOT_PATH + "log" ) );
		lawDataPaths.add( AppPath.DIR_UPDATE.toString( ) );
		
		caseMediaPaths.add( (AppPath.CACHE_PATH.toString( ) + "PublicCG/"));
		caseMediaPaths.add( (AppPath.CACHE_PATH.toString( ) + "multimedia"));
		
		// Tables whose rows clearTables removes when given this list.
		dbTableNames.add( "PublicPOIs" );
		dbTableNames.add( "PublicUser" );
		dbTableNames.add( "toPublicNews" );
		dbTableNames.add( "toPublicReport" );
		dbTableNames.add( "toPublicReportMedia" );
		
		// 监听事件
		clickListener = new ConfigItemClickListener( this );
		
		// 设置监听事件
		this.selfTestingLayout.setOnClickListener( clickListener );
		this.versionLayout.setOnClickListener( clickListener );
		this.clearCacheLayout.setOnClickListener( clickListener );
		this.voiceTypeLayout.setOnClickListener( clickListener );
		this.aboutLayout.setOnClickListener( clickListener );
		this.exitLayout.setOnClickListener( clickListener );
		this.helpLayout.setOnClickListener( clickListener );
		this.voiceHelperImg.setOnClickListener( clickListener );
		this.voiceInputImg.setOnClickListener( clickListener );
	}
		
	
	protected final void showClearCacheDialog( )
	{
		// The three lists stay parallel: for each dialog row, items holds the label, selected the
		// initial check (always true) and positions a group code: -1 local, 0 case media, 1 news
		// media, 2 law data. Example: with only the case button present, the rows are local, case,
		// law and positions is [-1, 0, 2].
		final List<String> items = new ArrayList<String>( );
		final List<Boolean> selected = new ArrayList<Boolean>( );
		final List<Integer> positions = new ArrayList<Integer>( );
		
		double size1 = getCacheSizeMb( localCachePaths );
		String item = String.format( "本地缓存(%.2fMB)", size1 );
		items.add( item );
		selected.add( true );
		positions.add( -1 );
		
		double size2 = getCacheSizeMb( caseMediaPaths );
		String caseMediaStr = String.format( "案件多媒体(%.2fMB)", size2 );
		// Case and news media are listed only when MainActivity gives their button a position of 0
		// or more; their sizes are measured either way.
		if( MainActivity.getBtnPos( BackButtonType.CASE ) >= 0 )
		{
			items.add( caseMediaStr );
			selected.add( true );
			positions.add( 0 );
		}
		
		double size3 = getCacheSizeMb( newsMediaPaths );
		String newsMediaStr = String.format( "新闻多媒体(%.2fMB)", size3 );
		if( MainActivity.getBtnPos( BackButtonType.HOME ) >= 0 )
		{
			items.add( newsMediaStr );
			selected.add( true );
			positions.add( 1 );
		}
		
		double size4 = getCacheSizeMb( lawDataPaths );
		String lawDataStr = String.format( "法律法规数据(%.2fMB)", size4 );
		items.add( lawDataStr );
		selected.add( true );
		positions.add( 2 );
		
		// The list always holds at least the local and law rows, more than the one-slot array
		// passed in, so toArray returns a new array of the list's size.
		final CharSequence[] arrayItems = items.toArray( new CharSequence[1] );
		// arraySelected goes to both the dialog and ClearCacheConfirmListener, so its indexes line
		// up with positions.
		final boolean[] arraySelected = new boolean[selected.size( )];
		for( int i = 0; i < arraySelected.length; i++ )
		{
			arraySelected[i] = selected.get( i );
		}
		
		// 对话框
		new AlertDialog.Builder( rootView.getContext( ) )
				.setTitle( "请选择需要清除的缓存项目" )
				.setMultiChoiceItems( arrayItems,
						arraySelected,
						new CacheChoiceListener( this ) )
				.setPositiveButton( R.string.button_positive,
								new ClearCacheConfirmListener( this, arraySelected, positions ) )
				.setNegativeButton( R.string.button_negative,
						new CancelDialogListener( this ) ).show( );
	}
		
	private double getCacheSizeMb( ArrayList paths )
	{
		// Sums megabytes (bytes / 1048576) over all paths, counting missing ones as 0; e.g. a
		// 524288-byte file plus a 1572864-byte folder gives 0.5 + 1.5 = 2.0.
		double result = 0;
		if( paths != null && paths.size( ) > 0 )
		{
			for( int i = 0; i < paths.size( ); i++ )
			{
				String pathName = (String) paths.get( i );
				File file = new File( pathName );
				double mb = 0.0;
				if( file.exists( ) )
				{
					if( file.isFile( ) )
					{
						double size = file.length( );
						mb = size / ( 1024 * 1024 );
					}
					else if( file.isDirectory( ) )
					{
						// The cast binds to the byte count before the division, so the division is
						// floating-point: 3145828 bytes gives about 3.0001 rather than 3.
						mb = (double) getFileSize( file ) / ( 1024 * 1024 );
					}
				}
				result += mb;
			}
		}
		return result;
	}
		
	
	// 得到文件夹大小
	private long getFileSize( File f )
	{
		// Recursively adds up file lengths; null, or a path that is neither a file nor a folder,
		// adds 0.
		long size = 0;
		if( f != null )
		{
			if( f.isFile( ) )
			{
				size = f.length( );
			}
			else if( f.isDirectory( ) )
			{
				File flist[] = f.listFiles( );
				for( int i = 0; i < flist.length; i++ )
				{
					size = size + getFileSize( flist[i] );
				}
			}
		}
		return size;
	}
	
	private void deleteFile( File file )
	{// 删除指定文件
		// Children are removed before the folder because File.delete only removes an empty
		// directory; any exception is logged and ends this call.
		boolean isExists = file.exists( );
		try
		{
			if( isExists )
			{
				if( file.isFile( ) )
				{
					file.delete( );
				}
				else if( file.isDirectory( ) )
				{
					File[] fileList = file.listFiles( ); // file.listFiles()方法可以得到当前指定文件夹(File为文件夹时)下的目录的FILE列表
					for( int i = 0; i < fileList.length; i++ )
					{
						deleteFile( fileList[i] ); // 递归调用
					}
					file.delete( );
				}
				LogUtil.logVerbose( "[ConfigFragment]", file.getName( ) + "文件已清除！" );
			}
		}
		catch( Exception e )
		{
			LogUtil.logErrorWithException( "[ConfigFragment]", "deleteFile", e );
		}
	}
		
	@Override
	public void onDestroyView( )
	{
		super.onDestroyView( );
	}
	
	/**
	 * 全屏显示指定的Fragment
	 * @param fragment 要显示的Fragment
	 */
	public void showConfigFragment( BaseFragment fragment )
	{
		// Opens the given fragment full screen through the main activity; the click listener uses
		// it for AboutFragment.
		getMainActivity( ).showFullFragment( fragment, true );
	}
			
	
}
