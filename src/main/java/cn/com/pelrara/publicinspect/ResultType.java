package cn.com.pelrara.publicinspect;

public enum ResultType
{ 
    /** 解析错误. */  
    TYPE_ERROR,  
    /** 结果为XML. */  
    TYPE_XML,  
    /** 结果为JSON. */  
    TYPE_JSON;  
}
