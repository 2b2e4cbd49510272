/*
 * Screen that reads the GEGESUMMARY table once in onCreate and shows one summary text. Every row
 * is first copied into a map keyed by column name, and only the Content value of the first row is
 * displayed. If the table is empty or the query fails, the text view keeps whatever text the
 * layout gave it. onResume and onPause report the page to PageTracker under the class's simple
 * name.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示GEGESUMMARY表中的概要内容
 *
 */
public class GeGeQunSummaryActivity extends Activity
{
  private TextView summaryView;
  private String[] columnNames = { "ID", "Content" };
  private String tableName = "GEGESUMMARY";
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // 初始化标题栏控件
    super.onCreate(savedInstanceState);
    setContentView(R.layout.summary_gegequn);
    summaryView = (TextView)findViewById(R.id.summary);
    Button backButton = (Button)findViewById(R.id.gegequn_title_back);
    backButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        finish();
      }
    });
    List<HashMap<String, String>> queryResult = new ArrayList<HashMap<String, String>>(); ;
    Cursor cursor = null;
    SQLiteDatabase db = null;
    // 查询结果
    try
    {
      db = DatabaseHelper.getDatabase();
      // An empty selection string returns all rows, and ordering by ID makes the first row the one
      // with the smallest ID.
      cursor = db.query(tableName, columnNames, "", null, null, null, "ID");
      while (cursor.moveToNext())// 下一条数据
      {
        // 每条数据对应一个Map
        HashMap<String, String> tempMap = new HashMap<String, String>(columnNames.length);
        // 使用字段名和值填充Map
        for (int i = 0; i < columnNames.length; i++)
          tempMap.put(columnNames[i], cursor.getString(i));
        // 向查询结果集合中添加一条数据
        queryResult.add(tempMap);
      }
    }
    catch (Exception e)
    {
      // The error is logged and onCreate continues. queryResult stays empty, or holds only the
      // rows read before the failure.
      LogUtil.logErrorWithException("[QueryGeGeQunActivity]", "table=" + tableName + "; queryStr=", e);
      // 仅在查询出错时关闭数据库
      if (db != null && db.isOpen())
        db.close();
    }
    finally
    {
      // The cursor is closed on both the normal path and the error path; the database is left open
      // on success.
      if (cursor != null)
        cursor.close();
    }
    
    // Row 0 is used only when at least one row was read, so an empty table never reaches get(0).
    if (!queryResult.isEmpty())
    {
      String summary = (String)queryResult.get(0).get("Content");
      summaryView.setText(summary);
    }
  }
  
  /**
   * @see android.app.Activity#onResume()
   */
  protected void onResume()
  {
    super.onResume();
    
    // startPage here must stay paired with endPage in onPause under the same page name.
    PageTracker.startPage(GeGeQunSummaryActivity.class.getSimpleName());
    PageTracker.resumeSession(this);
  }
  
  /**
   * @see android.app.Activity#onPause()
   */
  protected void onPause()
  {
    super.onPause();
    
    PageTracker.endPage(GeGeQunSummaryActivity.class.getSimpleName());
    PageTracker.pauseSession(this);
  }
  
  /**
   * @see android.app.Activity#onDestroy()
   */
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
}
