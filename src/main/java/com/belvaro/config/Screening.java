/*
 * Static tag lists for a nine-stage renovation filter, both built once by the static block when
 * the class initializes.
 */
package com.belvaro.config;

import com.belvaro.utopsp.model.SimpleObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件
 */
public class Screening
{
    /**
     *  标签
     */
    public static List<SimpleObject> datas_labels = new ArrayList<SimpleObject>();
    /**
     * Holds the same nine tags as datas_labels without the -1 entry, each built through the
     * three-argument constructor with false.
     */
    public static List<SimpleObject> datas_labels2;

    /**
     * Runs when the class initializes, before any code can read either field, so both lists are
     * already filled on first use.
     */
    static
    {
        // Id -1 with label 全部 appears only in datas_labels; ids 1 to 9 follow in the same order in
        // both lists.
        datas_labels.add(new SimpleObject("-1", "全部"));
        datas_labels.add(new SimpleObject("1", "装前准备"));
        datas_labels.add(new SimpleObject("2", "前期设计"));
        datas_labels.add(new SimpleObject("3", "主体拆改"));
        datas_labels.add(new SimpleObject("4", "水电改造"));
        datas_labels.add(new SimpleObject("5", "泥木施工"));
        datas_labels.add(new SimpleObject("6", "墙面地板"));
        datas_labels.add(new SimpleObject("7", "成品安装"));
        datas_labels.add(new SimpleObject("8", "软饰搭配"));
        datas_labels.add(new SimpleObject("9", "经验总结"));
        datas_labels2 = new ArrayList<SimpleObject>();
        datas_labels2.add(new SimpleObject("1", "装前准备", false));
        datas_labels2.add(new SimpleObject("2", "前期设计", false));
        datas_labels2.add(new SimpleObject("3", "主体拆改", false));
        datas_labels2.add(new SimpleObject("4", "水电改造", false));
        datas_labels2.add(new SimpleObject("5", "泥木施工", false));
        datas_labels2.add(new SimpleObject("6", "墙面地板", false));
        datas_labels2.add(new SimpleObject("7", "成品安装", false));
        datas_labels2.add(new SimpleObject("8", "软饰搭配", false));
        datas_labels2.add(new SimpleObject("9", "经验总结", false));
    }
}
