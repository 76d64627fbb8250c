/*
 * Prepares filter-tab lists by inserting a synthetic entry with id "0" at index 0. The three
 * category-style lists get an "all" item, and the area list gets a "nearby" item. Each method
 * changes the passed list in place and returns the same reference, and a null list is returned
 * untouched.
 */
package com.obveria.o2oonesendshop.util;

import com.obveria.shop.entity.AreaListEntity;
import com.obveria.shop.entity.NewShopCateListEntity;
import com.obveria.shop.entity.ShopListCateEntity;
import com.obveria.shop.entity.ShopListLevel2CateEntity;

import java.util.List;

public class TabMenuUtil {

    /**
     * 弹出选择菜单TAB 标签 父标签
     * @param list
     */
    public static List<ShopListCateEntity> getCateList(List<ShopListCateEntity> list ){

        if(list!=null){
            /**
             * 父级菜单标签
             */

            ShopListCateEntity shopListCateEntity=new ShopListCateEntity();
            shopListCateEntity.setUsgc_id("0");
            shopListCateEntity.setUsgc_name("全部");
            // The list must accept add(0, …). Calling this twice on one list leaves two "0"
            // entries, so a list of 3 categories grows to 5.
            list.add(0, shopListCateEntity);
        }

        return list;
    }
    /**
     * 子级菜单标签
     */
    public static List<ShopListLevel2CateEntity> getCateListLevel2(List<ShopListLevel2CateEntity> list){

        if(list!=null){
            ShopListLevel2CateEntity shopListLevel2CateEntity=new ShopListLevel2CateEntity();
            shopListLevel2CateEntity.setCate_id("0");
            shopListLevel2CateEntity.setCate_name("全部");
            list.add(0, shopListLevel2CateEntity);
        }

        return list  ;
    }

    /**
     * 区域标签
     */
    public static List<AreaListEntity> getAreaList(List<AreaListEntity> list ){

        if(list != null){
            AreaListEntity area = new AreaListEntity();
            area.setDistrict_id("0");
            area.setDistrict_name("附近");
            list.add(0, area);
        }

        return list;
    }

    /**
     * 店铺分类标签
     */
    public static List<NewShopCateListEntity> getShopList(List<NewShopCateListEntity> list){
        if(list !=null){
            NewShopCateListEntity newShopCateListEntity=new NewShopCateListEntity();
            // The label here is "全部分类" rather than "全部", but the id is the same "0" used by the
            // other tabs.
            newShopCateListEntity.setShop_cate_id("0");
            newShopCateListEntity.setShop_cate_name("全部分类");
            list.add(0,newShopCateListEntity);
        }
        return list;
    }
}
