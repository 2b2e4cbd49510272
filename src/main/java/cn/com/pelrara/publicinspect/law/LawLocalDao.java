/*
 * Reads the law dictionary from the local SQLite tables LawDicType and LawDicItem, or requests it
 * from the server as gb2312 XML through DataAccessFacade, and turns item rows into numbered law
 * text. Type rows become LawRule entries; markLawTypeFlags marks the ones that have children, and
 * getParentLawType moves one step up the tree. Item rows, sorted by article, clause and item code,
 * are folded by buildLawContent into one LawRule per article, each part labelled by formatOrdinal.
 * The search methods combine these steps: matches in item text select types and articles, and
 * filterLawTypes and searchLawItemsByKeyword also keep the entries that the matches point to
 * through getContent, so the tree stays connected. A fetched type list is passed to a background
 * save task by updateLawTypeCache.
 */
package cn.com.pelrara.publicinspect.law;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.PublicInspectApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds no state of its own. Every method is static except searchLawContentParallel, which passes
 * the instance to its tasks.
 */
public final class LawLocalDao
{
    /**
     * Index 0 to 9 holds the numerals zero to nine, index 10 holds ten and index 11 holds hundred.
     * formatOrdinal picks characters from this array by arithmetic on the value.
     */
    private static final char[] chineseDigits = {'零', '一', '二', '三', '四', '五', '六', '七', 
        '八', '九', '十', '百'};
    /**
     * buildLawContent always passes index 0 as the prefix of a label. Index 1 is the suffix for
     * article labels, index 2 for clause labels and index 3 for item labels.
     */
    private static final String levelLabels[] = {
        "\u7B2C", "\u6761", "\u6B3E", "\u9879"
    };

    public LawLocalDao()
    {
    }

    /**
     * Builds LawRule entries from LawDicType rows ordered by LawTypeCode, then sets their expanded
     * flags. If a query fails, the error is logged and whatever was read so far is returned, so
     * the result is never null.
     */
    public static ArrayList loadLawTypes(String keyword)
    {
    	ArrayList lawRules;
        SQLiteDatabase db = null;
        Cursor cursor1 = null;
        lawRules = new ArrayList();
        try
        {
            db = DatabaseHelper.getDatabase();
            String whereClause = "";
            // A non-empty argument is used as the whole WHERE clause. Callers such as
            // searchLawContent pass "LawLevelID = 4". With no argument, the query keeps levels up
            // to 4 that have both a code and a name.
            if(keyword != null && !"".equals(keyword))
                whereClause = keyword;
            else
                whereClause = "LawLevelID <= 4 and LawTypeCode is not null and LawTypeName is not null ";
            cursor1 = db.query("LawDicType", new String[] {
                "LawTypeID", "LawTypeCode", "LawTypeName", "SeniorID", "LawLevelID"
            }, whereClause, null, null, null, "LawTypeCode");
            while(cursor1.moveToNext()) 
            {
                // Columns go to the constructor in the order 0, 3, 2, 1. That places SeniorID
                // where getParentLawType later reads getContent as the parent's LawTypeID.
                LawRule lawType = new LawRule(cursor1.getString(0), cursor1.getString(3), cursor1.getString(2), cursor1.getString(1), true, cursor1.getInt(4));
                lawRules.add(lawType);
            }
            // Runs only after the whole list is built, because it looks up each entry by id.
            markLawTypeFlags(lawRules);
        }
        catch(Exception e)
        {
            LogUtil.logErrorWithException("[LawLocalDAO]", "[getEventTypeList]", e);
        }
        if((cursor1 != null))
        {
            cursor1.close();
        }
        return lawRules;
    }

    /**
     * Requests level-4 type rows from the server. On error code 0 it returns the server list and
     * queues it for saving. On any failure, including a null result, it logs and returns null.
     */
    public static ArrayList fetchLawTypes(String where)
    {
    	ArrayList lawDicTypeListData = null;
        if(where == null)
            where = "";
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version='1.0' encoding='gb2312'?><request>");
        builder.append("<function name='getLawDicTypeList'/>");
        builder.append("<params>");
        builder.append("<lawLevelID>4</lawLevelID>");
        // The where text goes into the XML unescaped. A null argument becomes an empty element.
        builder.append((new StringBuilder()).append("<whereClause>").append(where).append("</whereClause>").toString());
        builder.append("</params>");
        builder.append("</request>");
        CommonResult cr = DataAccessFacade.getInstance().request(builder.toString());
        if(cr != null && cr.getErrorCode() == 0)
        {
            lawDicTypeListData = (ArrayList)cr.getBoList("lawDicTypeListData");
            updateLawTypeCache(lawDicTypeListData);
        } else
        {
            LogUtil.logError("[LawLocalDAO]", (new StringBuilder()).append(" \u83B7\u53D6\u6CD5\u5F8B\u6CD5\u89C4Type\u5931\u8D25:").append(cr).toString());
        }
        return lawDicTypeListData;
    }

    /**
     * Synchronized on the class, so the test and the set of LawActivity.isSearching cannot
     * interleave between callers. While the flag is set, later lists are ignored.
     */
    private static synchronized void updateLawTypeCache(ArrayList lawRules)
    {
        if(LawActivity.isSearching)
            return;
        LawActivity.isSearching = true;
       	if(lawRules != null)
       	{
       		ArrayList temRules = new ArrayList();
       		temRules.addAll(lawRules);
       		// The save task receives the caller's list itself and runs later on the shared app
       		// executor, so the caller should not change that list afterwards.
       		LawDicTypeSaveThread lawDicItemSaveThread = new LawDicTypeSaveThread(" update law", lawRules);
            PublicInspectApp.getInstance().getExecutorService().execute(lawDicItemSaveThread);
       	}
    }
    
    /**
     * Returns the LawDicType row whose LawTypeID equals the rule's getContent value. It returns
     * null when no row matches or the query fails.
     */
    public static LawRule getParentLawType(LawRule lawRule)
    {
        LawRule lawType;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        lawType = null;
        // Parsing happens outside the try block. A null rule or non-numeric content therefore
        // throws to the caller instead of returning null.
        String whereClause = " LawTypeID = " + Integer.parseInt(lawRule.getContent());
        try
        {
            db = DatabaseHelper.getDatabase();
            cursor = db.query("LawDicType", new String[] {
                "LawTypeID", "LawTypeCode", "LawTypeName", "SeniorID", "LawLevelID"
            }, whereClause, null, null, null, "LawTypeCode");
            if(cursor.moveToNext())
            	lawType = new LawRule(cursor.getString(0), cursor.getString(3), cursor.getString(2), cursor.getString(1), true, cursor.getInt(4));
        }
        catch(Exception e)
        {
            LogUtil.logErrorWithException("[LawLocalDAO]", "[getParent]", e);
        }
        if((cursor != null))
        {
            cursor.close();
        }
        return lawType;
    }

    /**
     * Sets expanded to false on each type of level 4 or lower that has children. Every other entry
     * gets true.
     */
    private static void markLawTypeFlags(ArrayList lawRuels)
    {
        SQLiteDatabase db;
        String sql[];
        db = null;
        Cursor cursor;
        cursor = null;
        int idCount = lawRuels.size();
        Set idSet = new HashSet();
        sql= new String[2];
        // A level-4 type counts as having children when at least one LawDicItem row references it.
        sql[0] = "select distinct a.LawTypeID from LawDicType a,LawDicItem b where a.LawTypeID = b.LawTypeID and a.LawLevelID = 4";
        // A type above level 4 counts as having children when another type names it as SeniorID.
        sql[1] = "select distinct a.LawTypeID from LawDicType a,LawDicType b where a.LawTypeID = b.SeniorID and a.LawLevelID < 4";
        try
        {
            db = DatabaseHelper.getDatabase();
            for(int i = 0; i < sql.length; i++)
            {
                cursor = db.rawQuery(sql[i], null);
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) 
                {
                    idSet.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            for(int i = 0; i < idCount; i++)
            {
                LawRule lawType = (LawRule)lawRuels.get(i);
                // idSet holds LawTypeID strings, so getLawId must return the same string form for
                // the match to work.
                if(idSet.contains(lawType.getLawId()) && lawType.getCount() <= 4)
                    lawType.setExpanded(false);
                else
                    lawType.setExpanded(true);
            }
        }
        catch(Exception e)
        {
            LogUtil.logErrorWithException("[LawLocalDAO]", "[getEventTypeList]", e);
        }
        if((cursor != null))
        {
            cursor.close();
        }
    }
    
    /**
     * Sequential keyword search over level-4 types. For each matching type, the result holds the
     * type followed by the items whose built text contains searchText.
     */
    public static ArrayList searchLawContent(String searchText,String oldSearhText)
    {
        ArrayList lawRules = new ArrayList();
        ArrayList lawTypeList = loadLawTypes("LawLevelID = 4");
        for(Iterator iterator = lawTypeList.iterator(); iterator.hasNext();)
        {
        	 LawRule lawType = (LawRule)iterator.next();
            // A null or empty oldSearhText scans every type. Otherwise only types whose name
            // equals it are scanned.
            if(oldSearhText == null || "".equals(oldSearhText) || oldSearhText.equals(lawType.getName()))
            {
                ArrayList lawItemList = loadLawItems(lawType);
                boolean hasResut = false;
                for(Iterator iter = lawItemList.iterator(); iter.hasNext();)
                {
                	LawRule lawItem = (LawRule)iter.next();
                    if(lawItem.getName().contains(searchText))
                    {
                        // Adds the type once, just before its first matching item. Types without
                        // hits never appear in the result.
                        if(!hasResut)
                        {
                            lawRules.add(lawType);
                            hasResut = true;
                        }
                        lawRules.add(lawItem);
                    }
                }
                // A non-empty oldSearhText only reaches this point for the type with that name, so
                // the search stops after it. An empty string always continues.
                if(oldSearhText != null)
                {
                    boolean match = oldSearhText.equals(lawType.getName());
                    if(!match)
                        continue;
                    break;
                }
            }
        }
        return lawRules;
    }
    
    /**
     * Parallel form of searchLawContent. It queues one LawKeywordFilterTask per selected type, and
     * each task gets the shared synchronized list to fill.
     */
    public final List searchLawContentParallel(String searchText,String oldSearhText)
    {
    	List list = Collections.synchronizedList(new ArrayList());
        ArrayList<LawRule> lawTypeList = loadLawTypes("LawLevelID = 4");
        List<LawKeywordFilterTask> tasks = new ArrayList<LawKeywordFilterTask>();
        ExecutorService executorService = PublicInspectApp.getInstance().getExecutorService();
        for (LawRule lawType : lawTypeList)
        {
        	if(oldSearhText == null || "".equals(oldSearhText) || oldSearhText.equals(lawType.getName()))
        	{
        		LawKeywordFilterTask task = new LawKeywordFilterTask(this, lawType, searchText, list);
        		tasks.add(task);
        		// Uses the same stop rule as searchLawContent, so a non-empty oldSearhText yields
        		// at most one task.
        		if(oldSearhText != null)
                {
                    boolean match = oldSearhText.equals(lawType.getName());
                    if(!match)
                        continue;
                    break;
                }
        	}
        }
        try
        {
            // Blocks for up to 50 seconds. Tasks still running at the timeout are cancelled, and
            // whatever they already added stays in the list.
            executorService.invokeAll(tasks,50,TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            // On interruption the partial results are discarded and an empty list is returned.
            list.clear();
        }
        return list;
    }

    /**
     * Loads every item row of one law type and folds the rows into per-article LawRule entries. A
     * null template or any failure returns null.
     */
    public static ArrayList loadLawItems(LawRule template)
    {
    	ArrayList lawRules;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
        lawRules = null;
        ArrayList bos = new ArrayList();
        try
        {
            db = DatabaseHelper.getDatabase();
            if(template == null)
                return lawRules;
            // For types of level 4 or lower, the type's own id selects the rows. For deeper
            // entries such as built items, getContent is used instead, because it holds their
            // LawTypeID.
            if(template.getCount()<= 4){
            	cursor = db.query("LawDicItem", new String[] {
                        "LawItemID", "LawTypeID", "ArticleCode", "ArticleContent", "ClauseCode", "ClauseContent", "ItemCode", "ItemContent", "5 as LawLevelID"
                    }, "LawTypeID = ? and ArticleCode is not null and ClauseCode is not null and ItemCode is not null", new String[] {
                        template.getLawId()
                    }, null, null, "LawTypeID, ArticleCode, ClauseCode, ItemCode");
            }else{
            	cursor = db.query("LawDicItem", new String[] {
                        "LawItemID", "LawTypeID", "ArticleCode", "ArticleContent", "ClauseCode", "ClauseContent", "ItemCode", "ItemContent", "5 as LawLevelID"
                    }, "LawTypeID = ? and ArticleCode is not null and ClauseCode is not null and ItemCode is not null", new String[] {
                    	template.getContent()
                    }, null, null, "LawTypeID, ArticleCode, ClauseCode, ItemCode");
            	
            }
            cursor.moveToFirst();
            while(!cursor.isAfterLast())
            {
                LawItem lawRule = new LawItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8));
                bos.add(lawRule);
                cursor.moveToNext();
            }
            Log.i("[LawLocalDAO]", (new StringBuilder()).append("getLawDicItemList:cursor:").append(cursor.getCount()).toString());
            cursor.close();
            lawRules = buildLawContent(bos);
        }
        catch(Exception e)
        {
            LogUtil.logErrorWithException("[LawLocalDAO]", "[getEventTypeList]", e);
        }
       
        if(cursor != null)
        {
            cursor.close();
        }
        return lawRules;
    }
    
    /**
     * Server form of loadLawItems. It chooses itemID by the same level rule and folds the reply
     * with buildLawContent. On failure it returns null.
     */
    public static ArrayList fetchLawItems(LawRule selectedRule)
    { 
    	ArrayList lawRules = null;
       StringBuilder builder = new StringBuilder();
       builder.append("<?xml version='1.0' encoding='gb2312'?><request>");// xml版本信息
       builder.append("<function name='getLawDicItemList'/>");
       builder.append("<params>");
       // lawLevelID carries the rule's getCount value. falgID and defaultLevID are fixed at 4 and
       // 5.
       builder.append("<lawLevelID>").append(selectedRule.getCount()).append("</lawLevelID>");
       builder.append("<itemID>").append(
        		selectedRule.getCount() <= 4 ? selectedRule
                        .getLawId()
                        : selectedRule.getContent())
                .append("</itemID>");
       builder.append("<falgID>").append(4).append("</falgID>".toString());
       builder.append("<defaultLevID>").append(5).append("</defaultLevID>");
       builder.append("</params>");
       builder.append("</request>");
       CommonResult cr = DataAccessFacade.getInstance().request(builder.toString());
       if(cr != null && cr.getErrorCode() == 0){
    	   ArrayList lawDicItemListData = (ArrayList)cr.getBoList("lawDicItemListData");
    	   lawRules = buildLawContent(lawDicItemListData);
       }else{
    	   LogUtil.logError("[LawLocalDAO]", (new StringBuilder()).append("\u83B7\u53D6\u6CD5\u5F8B\u6CD5\u89C4\u5185\u5BB9 \u5931\u8D25 \uFF0Cid \u4E3A:").append(selectedRule.getLawId()).append(" ").append(cr).toString());
       }
       return lawRules;
    }

    /**
     * Folds rows sorted by article, clause and item code into one LawRule per article. The
     * article's text keeps growing while the codes stay the same. Example: rows (A1,C1,I1),
     * (A1,C1,I2), (A1,C2,I1), (A2,C1,I1) give two rules. The first contains article 1, clause 1,
     * item 1, then item 2, then clause 2 with item 1. The second contains article 2, clause 1 and
     * item 1. A null or empty input returns an empty list.
     */
    private static ArrayList buildLawContent(ArrayList lawItems)
    {
    	ArrayList lawRules = new ArrayList();
        if(lawItems != null && !lawItems.isEmpty())
        {
            String articleCode = null;
            String clauseCode = null;
            String itemCode = null;
            int articleOrder = 0;
            int clauseOrder = 0;
            int itemOrder = 0;
            int size = lawItems.size();
            for(int i = 0; i < size; i++)
            {
                LawItem lawItem = (LawItem)lawItems.get(i);
                // The first row always starts a new rule, with each present part numbered 1 and
                // the codes remembered for comparison.
                if(lawRules.isEmpty())
                {
                    StringBuffer buffer = new StringBuffer();
                    String article = lawItem.getUrl();
                    if(article != null && !article.equals(""))
                    {
                        buffer.append(formatOrdinal(1, levelLabels[0], levelLabels[1]));
                        buffer.append(' ');
                        buffer.append(article);
                        articleCode = lawItem.getTitle();
                        articleOrder = 1;
                    }
                    String clause = lawItem.getVersion();
                    if(clause != null && !clause.equals(""))
                    {
                        buffer.append(formatOrdinal(1, levelLabels[0], levelLabels[2]));
                        buffer.append(' ');
                        buffer.append(clause);
                        clauseCode = lawItem.getFileName();
                        clauseOrder = 1;
                    }
                    String item = lawItem.getRemark();
                    if(item != null && !item.equals(""))
                    {
                        buffer.append(formatOrdinal(1, levelLabels[0], levelLabels[3]));
                        buffer.append(' ');
                        buffer.append(item);
                        itemCode = lawItem.getUpdateTime();
                        itemOrder = 1;
                    }
                    buffer.append('\n');
                    LawRule temp = new LawRule((new StringBuilder()).append("").append(lawItem.getLawItemId()).toString(), (new StringBuilder()).append("").append(lawItem.getLawTypeId()).toString(), buffer.toString(), lawItem.getTitle(), false, lawItem.getSortOrder());
                    temp.setExpanded(true);
                    lawRules.add(temp);
                } else
                {
                	LawRule current = (LawRule)lawRules.get(lawRules.size() - 1);
                    StringBuffer buffer = new StringBuffer();
                    // The same article code means the row continues the current rule, so its text
                    // is appended to the last rule's name.
                    if(lawItem.getTitle().equals(articleCode))
                    {
                        if(lawItem.getFileName().equals(clauseCode))
                        {
                            // A row that repeats the current article, clause and item codes adds
                            // nothing, which drops duplicates.
                            if(!lawItem.getUpdateTime().equals(itemCode))
                            {
                                itemOrder++;
                                buffer.append(formatOrdinal(itemOrder, levelLabels[0], levelLabels[3]));
                                buffer.append(' ');
                                buffer.append(lawItem.getRemark());
                                buffer.append('\n');
                                itemCode = lawItem.getUpdateTime();
                            }
                        } else
                        {
                            // A new clause within the same article takes the next clause number.
                            // Its item restarts at 1 only when item text is present.
                            clauseOrder++;
                            buffer.append(formatOrdinal(clauseOrder, levelLabels[0], levelLabels[2]));
                            buffer.append(' ');
                            buffer.append(lawItem.getVersion());
                            clauseCode = lawItem.getFileName();
                            String item = lawItem.getRemark();
                            if(item != null && !item.equals(""))
                            {
                                buffer.append(formatOrdinal(1, levelLabels[0], levelLabels[3]));
                                buffer.append(' ');
                                buffer.append(lawItem.getRemark());
                                buffer.append('\n');
                                itemCode = lawItem.getUpdateTime();
                                itemOrder = 1;
                            }
                        }
                        current.setName((new StringBuilder()).append(current.getName()).append(buffer.toString()).toString());
                    } else
                    {
                        // A new article code starts a new rule with the next article number.
                        articleOrder++;
                        String article = lawItem.getUrl();
                        buffer.append(formatOrdinal(articleOrder, levelLabels[0], levelLabels[1]));
                        buffer.append(' ');
                        buffer.append(article);
                        articleCode = lawItem.getTitle();
                        String clause = lawItem.getVersion();
                        if(clause != null && !clause.equals(""))
                        {
                            buffer.append(formatOrdinal(1, levelLabels[0], levelLabels[2]));
                            buffer.append(' ');
                            buffer.append(clause);
                            clauseCode = lawItem.getFileName();
                            clauseOrder = 1;
                        }
                        String item = lawItem.getRemark();
                        if(item != null && !item.equals(""))
                        {
                            buffer.append(formatOrdinal(1, levelLabels[0], levelLabels[3]));
                            buffer.append(' ');
                            buffer.append(item);
                            buffer.append('\n');
                            itemCode = lawItem.getUpdateTime();
                            itemOrder = 1;
                        }
                        LawRule temp = new LawRule((new StringBuilder()).append("").append(lawItem.getLawItemId()).toString(), (new StringBuilder()).append("").append(lawItem.getLawTypeId()).toString(), buffer.toString(), lawItem.getTitle(), false, lawItem.getSortOrder());
                        temp.setExpanded(true);
                        lawRules.add(temp);
                    }
                }
            }
            Log.i("[LawLocalDAO]", (new StringBuilder()).append("buildContent:lawItemBOList:").append(lawRules.size()).toString());
        }
        return lawRules;
    }

    /**
     * Writes value as Chinese numerals between prefix and suffix. For example, 7 gives seven, 15
     * gives ten then five, 30 gives three then ten, and 23 gives two, ten, three. Values from 100
     * upward add the hundred sign, and values of 1000 or more return an empty string.
     */
    private static String formatOrdinal(final int value, final String prefix, final String suffix)
    {
        String target = "";
        if(value <= 10)
            target = (new StringBuilder()).append(prefix).append(chineseDigits[value]).append(suffix).toString();
        else
        if(value > 10 && value < 20)
            target = (new StringBuilder()).append(prefix).append(chineseDigits[10]).append(chineseDigits[value % 10]).append(suffix).toString();
        else
        if(value > 10 && value < 100 && value % 10 == 0)
            target = (new StringBuilder()).append(prefix).append(chineseDigits[value / 10]).append(chineseDigits[10]).append(suffix).toString();
        else
        if(value > 10 && value < 100 && value % 10 != 0)
            target = (new StringBuilder()).append(prefix).append(chineseDigits[value / 10]).append(chineseDigits[10]).append(chineseDigits[value % 10]).append(suffix).toString();
        else
        if(value >= 100 && value < 1000 && value % 100 < 10)
            target = (new StringBuilder()).append(prefix).append(chineseDigits[value / 100]).append(chineseDigits[11]).append(chineseDigits[(value % 10) / 10]).append(chineseDigits[(value % 10) % 10]).append(suffix).toString();
        else
        if(value >= 100 && value < 1000)
            target = (new StringBuilder()).append(prefix).append(chineseDigits[value / 100]).append(chineseDigits[11]).append(chineseDigits[(value % 100) / 10]).append(chineseDigits[10]).append(value % 10 == 0 ? "" : String.valueOf(chineseDigits[value % 10])).append(suffix).toString();
        return target;
    }

    /**
     * Keeps the types whose name contains keyword, marked unchecked. It also keeps, marked
     * checked, each entry whose id equals the getContent value of an entry kept further down the
     * list. A null or empty keyword or list gives an empty result.
     */
    public static ArrayList filterLawTypes(ArrayList lawTypeList, String keyword)
    {
    	ArrayList lawtypeFiltered = new ArrayList();
        if(keyword != null && !keyword.equals("") && lawTypeList!= null && !lawTypeList.isEmpty())
        {
            int size = lawTypeList.size();
            Set lawTypeCodeSet = new HashSet();
            // The walk runs from the end, so an entry is only caught through a kept entry that
            // appears later in the list. Example: [P id 1, C content 1] with only C matching: C is
            // kept and the set becomes {1}, then P is kept as checked.
            for(int i = size - 1; i >= 0; i--)
            {
            	LawRule lawType = (LawRule)lawTypeList.get(i);
                if(!lawType.getName().contains(keyword))
                {
                    boolean contained = false;
                    for(Iterator iterator = lawTypeCodeSet.iterator(); iterator.hasNext();)
                        if(((String)iterator.next()).equals(lawType.getLawId()))
                        {
                            contained = true;
                            break;
                        }

                    if(contained)
                    {
                        lawType.setChecked(true);
                        lawtypeFiltered.add(lawType);
                        lawTypeCodeSet.add(lawType.getContent());
                    }
                } else
                {
                    lawType.setChecked(false);
                    lawtypeFiltered.add(lawType);
                    lawTypeCodeSet.add(lawType.getContent());
                }
            }

            // The backward walk collected entries in reverse, so reversing the result restores the
            // input order.
            lawtypeFiltered = reverseList(lawtypeFiltered);
        }
        return lawtypeFiltered;
    }

    /**
     * A null input gives a new empty list. An empty input is returned as is. Otherwise the method
     * returns a new reversed copy and leaves the input unchanged.
     */
    private static ArrayList reverseList(ArrayList filtered)
    {
    	ArrayList result = filtered;
        if(filtered == null)
            result = new ArrayList();
        else
        if(!filtered.isEmpty())
        {
        	ArrayList currentFiltered = new ArrayList();
            for(int i = filtered.size() - 1; i >= 0; i--)
                currentFiltered.add(filtered.get(i));

            result = currentFiltered;
        }
        return result;
    }

    /**
     * keyword is the list of types and param is the search text. The method returns the types that
     * have matching item text, plus the entries they lead to through getContent, each followed by
     * the full text of its matching articles. It returns null when either input is empty.
     */
    public static ArrayList searchLawItemsByKeyword(ArrayList keyword, String param)
    {
    	ArrayList lawRules = null;
        if(param != null && !param.equals("") && keyword != null && !keyword.isEmpty()){
        	SQLiteDatabase db = null;
            Cursor cursor = null;
            lawRules = new ArrayList();
            int lawTypeSize = keyword.size();
            Set idSet = new HashSet();
            Set parentSet = new HashSet();
            ArrayList lawDicItemsList = new ArrayList();
            try
            {
                db = DatabaseHelper.getDatabase();
                // The text is bound three times, so it cannot change the SQL. Percent and
                // underscore characters in it still act as LIKE wildcards.
                String sql = "select distinct ArticleCode, LawTypeID from LawDicItem " + " where ArticleContent like '%' || ? || '%'" + " or ClauseContent like '%' || ? || '%'" + " or ItemContent like '%' || ? || '%' " + "order by LawTypeID, ArticleCode, ClauseCode, ItemCode";
                cursor = db.rawQuery(sql, new String[] {
                    param, param, param
                });
                Log.i("[LawLocalDAO]", (new StringBuilder()).append("loadLawDicItemByKeyword:cursor:").append(cursor.getCount()).toString());
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                {
                    // Each hit becomes a placeholder LawRule with the ArticleCode in date and the
                    // LawTypeID in content, which is what findArticleItem queries by.
                    idSet.add((new StringBuilder()).append("").append(cursor.getInt(1)).toString());
                    LawRule article1 = new LawRule();
                    article1.setDate(cursor.getString(0));
                    article1.setContent((new StringBuilder()).append("").append(cursor.getInt(1)).toString());
                    lawDicItemsList.add(article1);
                }

                cursor.close();
                LawRule checked;
                // Uses the same backward walk as filterLawTypes, except that a type qualifies by
                // having hits in idSet instead of by its name.
                for(int i = lawTypeSize - 1; i >= 0; i--)
                {
                	checked = (LawRule)keyword.get(i);
                    if(!idSet.contains(checked.getLawId()))
                    {
                        boolean contained = false;
                        for(Iterator iterator = parentSet.iterator(); iterator.hasNext();)
                            if(((String)iterator.next()).equals(checked.getLawId()))
                            {
                                contained = true;
                                break;
                            }

                        if(contained)
                        {
                            checked.setChecked(true);
                            lawRules.add(checked);
                            parentSet.add(checked.getContent());
                        }
                    } else
                    {
                        checked.setChecked(false);
                        lawRules.add(checked);
                        parentSet.add(checked.getContent());
                    }
                }

                lawRules = reverseList(lawRules);
                // The hits are reversed and each is inserted right after its type, so the final
                // order is ascending. Example: hits A1 and A2 for type T are taken as A2 then A1,
                // giving [T, A2] and then [T, A1, A2].
                Collections.reverse(lawDicItemsList);
                for(Iterator iterator1 = lawDicItemsList.iterator(); iterator1.hasNext();)
                {
                	LawRule lawType = (LawRule)iterator1.next();
                    LawRule matchedItem = findArticleItem(lawType);
                    // An article whose text cannot be built is skipped, and so is any hit whose
                    // type is not in lawRules.
                    if(matchedItem == null)
                        continue;
                    int ruleSize = lawRules.size();
                    for(int i = 0; i < ruleSize; i++)
                        if(((LawRule)lawRules.get(i)).getLawId().equals(matchedItem.getContent()))
                        {
                            lawRules.add(i + 1, matchedItem);
                            break;
                        }

                }
            }
            catch(Exception e)
            {
                LogUtil.logErrorWithException("[LawLocalDAO]", "[getEventTypeList]", e);
            }
            if((cursor != null))
            {
                cursor.close();
            }
        }
        return lawRules;
    }

    /**
     * Builds the full text of one article, selected by the placeholder's date (ArticleCode) and
     * content (LawTypeID). It returns null for a null input.
     */
    private static LawRule findArticleItem(LawRule lawRule)
    {
    	LawRule lawItem;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        lawItem = null;
        ArrayList lawItems = new ArrayList();
        try
        {
            db = DatabaseHelper.getDatabase();
            if(lawRule == null)
                return lawItem;
            cursor = db.query("LawDicItem", new String[] {
                "LawItemID", "LawTypeID", "ArticleCode", "ArticleContent", "ClauseCode", "ClauseContent", "ItemCode", "ItemContent", "5 as LawLevelID"
            }, "ArticleCode = ? and LawTypeID = ? and ArticleCode is not null and ClauseCode is not null and ItemCode is not null", new String[] {
                lawRule.getDate(), lawRule.getContent()
            }, null, null, "ArticleCode, ClauseCode, ItemCode");
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) 
            {
                LawItem bo = new LawItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8));
                lawItems.add(bo);
                cursor.moveToNext();
            }
            cursor.close();
            ArrayList lawItem_buildContents = buildLawContent(lawItems);
            // When no rows match, the built list is empty, and get(0) throws. The exception is
            // caught and logged, and the method returns null, which the caller skips.
            lawItem = (LawRule)lawItem_buildContents.get(0);
        }
        catch(Exception e)
        {
            LogUtil.logErrorWithException("[LawLocalDAO]", "[getEventTypeList]", e);
        }
        if((cursor != null))
        {
            cursor.close();
        }
        return lawItem;
    }

}
