/*
 * Builds the nearby screen once, in onCreate, and onCreateView returns that same root view. A grid
 * of shortcuts is made from parallel arrays of icons, titles and URLs and bound to an XGridView
 * through NearByGridAdapter. Below the grid, categories with subtype labels are built from
 * parallel name, icon and subtype arrays. Each category row comes from NearByListAdapter.getView
 * and is added to a plain LinearLayout rather than to a bound list view.
 */
package cn.com.pelrara.publicinspect.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.XGridView;

import java.util.ArrayList;
import java.util.List;

public class NearByFragment extends BaseFragment {

    private ViewGroup rootView = null;

    private LinearLayout gridPanel;
    private XGridView gridView;
    private List gridItems;
    private NearByGridAdapter gridAdapter;
    /**
     * The three grid arrays are parallel: gridIcons, gridTitles and gridUrls at the same index
     * together make one grid item.
     */
    private int[] gridIcons = new int[] { R.drawable.nearby_group,
            R.drawable.nearby_food, R.drawable.nearby_hotel,
            R.drawable.nearby_beauty, R.drawable.nearby_bank,
            R.drawable.nearby_cafe, R.drawable.nearby_scenic,
            R.drawable.nearby_takeout };
    private String[] gridTitles = new String[] { "团购", "美食", "订酒店", "丽人", "银行",
            "咖啡", "景点", "购物" };
    private String[] gridUrls = new String[] {
            "http://m.dianping.com/tuan/nanchang/c/0_11326_10_-1_",
            "http://m.dianping.com/shoplist/134/r/11326/c/10/s/s_-1",
            "http://m.dianping.com/shoplist/134/r/11326/c/60/s/s_-1",
            "http://m.dianping.com/shoplist/134/r/11326/c/50/s/s_-1",
            "http://m.dianping.com/shoplist/134/r/11326/c/237/s/s_-1",
            "http://m.dianping.com/shoplist/134/r/11326/c/132/s/s_-1",
            "http://m.dianping.com/shoplist/134/r/11326/c/139/s/s_-1",
            "http://m.dianping.com/shoplist/134/r/11326/c/20/s/s_-1" };

    private LinearLayout listPanel;
    private List listCategories;
    private NearByListAdapter listAdapter;
    private String[] listTypeNames = new String[] { "美食", "酒店" };
    private int[] listTypeIcons = new int[] { R.drawable.nearby_type_meishi,
            R.drawable.nearby_type_jiudian };
    /**
     * Row i holds the subtype labels for category i. NearByListAdapter has six label slots per
     * row, so each row must keep six names or fewer.
     */
    private String[][] listSubtypeNames = new String[][] {
            { "中餐", "小吃快餐", "川菜", "西餐", "火锅", "肯德基" },
            { "快捷酒店", "星级酒店", "青年旅社", "旅馆", "招待所", "特价酒店" } };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root element's layout attributes are not turned into
        // layout params at this point.
        rootView = (ViewGroup) LayoutInflater.from(this.getActivity()).inflate(
                R.layout.near_by_fragment, null);
        gridPanel = (LinearLayout) rootView.findViewById(R.id.near_by_gridpanel);
        gridView = (XGridView) rootView.findViewById(R.id.near_by_gridview);
        listPanel = (LinearLayout) rootView.findViewById(R.id.near_by_list);

        // grid view!
        this.gridItems = new ArrayList();

        // Stops at the smallest of eight, the icon count and the title count; with eight of each
        // here, eight items are built.
        for (int i = 0; i < 8; i++) {
            if (i >= gridIcons.length || i >= gridTitles.length)
                break;
            NearByGridItem gridItem = new NearByGridItem(this);
            gridItem.setTitle(gridTitles[i]);
            gridItem.setIconRes(gridIcons[i]);
            gridItem.setUrl(gridUrls[i]);
            this.gridItems.add(gridItem);
        }
        this.gridAdapter = new NearByGridAdapter(this, this.gridItems);
        gridView.setAdapter(this.gridAdapter);
        this.gridAdapter.notifyDataSetChanged();

        // list view!
        this.listCategories = new ArrayList();
        // Builds one category per name and stops early if the icons run out; with two names and
        // two icons, this gives two categories of six subtypes each.
        for (int i = 0; i < listTypeNames.length; i++) {
            if (i >= listTypeIcons.length)
                break;
            NearByCategory listOneCategory = new NearByCategory(this);
            listOneCategory.setName(listTypeNames[i]);
            listOneCategory.setIconRes(listTypeIcons[i]);

            List subtypes = new ArrayList();

            for (int j = 0; j < listSubtypeNames[i].length; j++) {
                NearBySubtype subtype = new NearBySubtype(this);
                // Each subtype keeps a link back to the category that owns it.
                subtype.setParent(listOneCategory);
                subtype.setName(listSubtypeNames[i][j]);
                subtypes.add(subtype);
            }

            listOneCategory.setSubtypes(subtypes);

            this.listCategories.add(listOneCategory);
        }
        this.listAdapter = new NearByListAdapter(this, this.listCategories);
        // Cleared first so the panel holds only the rows added below.
        this.listPanel.removeAllViews();
        for (int i = 0; i < this.listAdapter.getCount(); i++) {
            // Each call returns a newly inflated row, which is then attached with its own layout
            // params.
            View listOne = this.listAdapter.getView(i, null, this.listPanel);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so this 30 spacing between rows does not scale
            // with screen density.
            params.bottomMargin = 30;
            this.listPanel.addView(listOne, params);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

}
