/*
 * Prepares category lists for the query screens from a list of parent categories, each holding its
 * child categories. The constructor builds flist, which is the parents prefixed with a synthetic
 * "全部类型" entry, and getAllSubList reads from it. The other getters index the original list
 * directly, so flist index i matches list index i-1. Returned lists hold new entries with copied
 * fields rather than the original objects.
 */
package com.garvinex.locoso.revise.android.ui.querys;

import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;

import java.util.ArrayList;
import java.util.List;

public class CategoryListDataController {
    private List<BeanSearchMainAll> list = new ArrayList<BeanSearchMainAll>();
    List<BeanSearchMainAll> flist = new ArrayList<BeanSearchMainAll>();
    private float screenwidth;

    public CategoryListDataController(List<BeanSearchMainAll> list,
                                      float screenwidth) {
        // A null list leaves both list and flist empty and screenwidth at 0, so any index-based
        // getter then throws.
        if (list != null) {
            this.list = list;
            this.screenwidth = screenwidth;
            flist = getAllFList();
        }
    }

    public List<BeanSearchMainAll> getAllFList() {
        List<BeanSearchMainAll> fList = new ArrayList<BeanSearchMainAll>();
        // The leading entry has id "", and the child list set on it contains only itself, so
        // getAllSubList(0) yields that one entry.
        BeanSearchMainAll allType = new BeanSearchMainAll();
        allType.setId("");
        allType.setName("全部类型");
        List<BeanSearchMainAll> subList = new ArrayList<BeanSearchMainAll>();
        subList.add(allType);
        allType.setListBeanSearchMainAll(subList);
        fList.add(allType);
        for (BeanSearchMainAll item : list) {
            BeanSearchMainAll tmp = new BeanSearchMainAll();
            tmp.setDdid(item.getDdid());
            tmp.setfName(item.getfName());
            tmp.setId(item.getId());
            tmp.setIsCoup(item.getIsCoup());
            tmp.setIsNear(item.getIsNear());
            tmp.setIsHot(item.getIsHot());
            tmp.setName(item.getName());
            // Parent copies share the child list object with the original, unlike the child copies
            // made below.
            tmp.setListBeanSearchMainAll(item.getListBeanSearchMainAll());
            fList.add(tmp);
        }
        return fList;
    }

    public List<BeanSearchMainAll> getAllSubList(int index) {
        List<BeanSearchMainAll> subList = new ArrayList<BeanSearchMainAll>();
        // For a real parent (index above 0), a fresh "全部类型" entry is put first, so a parent with 3
        // children gives 4 entries.
        if (index != 0) {
            BeanSearchMainAll allType = new BeanSearchMainAll();
            allType.setId("");
            allType.setName("全部类型");
            subList.add(allType);
        }
        for (BeanSearchMainAll item : flist.get(index)
                .getListBeanSearchMainAll()) {
            BeanSearchMainAll tmp = new BeanSearchMainAll();
            tmp.setDdid(item.getDdid());
            tmp.setfName(item.getfName());
            tmp.setId(item.getId());
            tmp.setIsCoup(item.getIsCoup());
            tmp.setIsNear(item.getIsNear());
            tmp.setIsHot(item.getIsHot());
            tmp.setName(item.getName());
            subList.add(tmp);
        }
        return subList;
    }

    public List<BeanSearchMainAll> getFirstpageList(int index) {
        List<BeanSearchMainAll> sublist = new ArrayList<BeanSearchMainAll>();

        for (BeanSearchMainAll item : list.get(index)
                .getListBeanSearchMainAll()) {
            BeanSearchMainAll tmp = new BeanSearchMainAll();
            tmp.setDdid(item.getDdid());
            tmp.setfName(item.getfName());
            tmp.setId(item.getId());
            tmp.setIsCoup(item.getIsCoup());
            tmp.setIsNear(item.getIsNear());
            tmp.setIsHot(item.getIsHot());
            tmp.setName(item.getName());
            sublist.add(tmp);
        }
        // Caps the result at the first 9 children, so 12 children give 9 entries. subList returns
        // a view backed by the copied list.
        if (sublist.size() > 9) {
            sublist = sublist.subList(0, 9);
        }
        return sublist;
    }

    public List<BeanSearchMainAll> getAllList(int index) {
        List<BeanSearchMainAll> alllist = new ArrayList<BeanSearchMainAll>();

        for (BeanSearchMainAll item : list.get(index)
                .getListBeanSearchMainAll()) {
            BeanSearchMainAll tmp = new BeanSearchMainAll();
            tmp.setDdid(item.getDdid());
            tmp.setfName(item.getfName());
            tmp.setId(item.getId());
            tmp.setIsCoup(item.getIsCoup());
            tmp.setIsNear(item.getIsNear());
            tmp.setIsHot(item.getIsHot());
            tmp.setName(item.getName());
            alllist.add(tmp);
        }
        return alllist;
    }

    /**
     * These getters use list indices, without the "全部类型" offset of flist.
     */
    public BeanSearchMainAll getFatherCategory(int index) {
        return list.get(index);
    }

    public String getID(int index) {
        return list.get(index).getId();
    }

    public String getName(int index) {
        return list.get(index).getName();
    }

}
