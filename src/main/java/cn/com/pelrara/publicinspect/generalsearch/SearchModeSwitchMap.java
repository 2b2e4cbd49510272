/*
 * Builds two static tables, one for MapStatus and one for SearchMode, that map each constant's
 * ordinal to case number 1, 2 or 3 for AUTO, SEARCH and SEARCH_RES. Each entry is set in its own
 * try block. If a constant is missing at run time, the NoSuchFieldError is swallowed, its slot
 * stays 0 and the other entries are still set.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class SearchModeSwitchMap {

    static final int $SwitchMap$cn$com$pelrara$publicinspect$generalsearch$MapStatus[];

    static  {
        // Sized from values(), so every ordinal has a slot.
        $SwitchMap$cn$com$pelrara$publicinspect$generalsearch$MapStatus = new int[MapStatus.values().length];
        try  {
            $SwitchMap$cn$com$pelrara$publicinspect$generalsearch$MapStatus[MapStatus.AUTO.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try  {
            $SwitchMap$cn$com$pelrara$publicinspect$generalsearch$MapStatus[MapStatus.SEARCH.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try  {
            $SwitchMap$cn$com$pelrara$publicinspect$generalsearch$MapStatus[MapStatus.SEARCH_RES.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
    }

    // Maps SearchMode constants to the case labels of a switch over them
    static final int[] MODE_CASES = new int[SearchMode.values().length];

    static
    {
        try
        {
            MODE_CASES[SearchMode.AUTO.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            MODE_CASES[SearchMode.SEARCH.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            MODE_CASES[SearchMode.SEARCH_RES.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
