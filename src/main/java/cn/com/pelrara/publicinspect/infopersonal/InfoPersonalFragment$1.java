package cn.com.pelrara.publicinspect.infopersonal;
