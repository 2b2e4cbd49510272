package cn.com.pelrara.publicinspect.generalsearch;

// Maps SearchMode constants to the case labels of a switch over them
final class SearchModeSwitchMap
{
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
