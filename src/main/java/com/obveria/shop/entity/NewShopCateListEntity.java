/*
 * Represents a two-level shop category for an expandable menu: the parent's id and name plus a
 * list of child categories. It answers the ExpandViewEntity calls by reading that list.
 */
package com.obveria.shop.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;
import java.util.List;

public class NewShopCateListEntity implements ExpandViewEntity, Serializable {
    private String shop_cate_id;
    private String shop_cate_name;
    private List<Son> son;

    public String getShop_cate_id() {
        return shop_cate_id;
    }

    public void setShop_cate_id(String shop_cate_id) {
        this.shop_cate_id = shop_cate_id;
    }

    public String getShop_cate_name() {
        return shop_cate_name;
    }

    public void setShop_cate_name(String shop_cate_name) {
        this.shop_cate_name = shop_cate_name;
    }

    public List<Son> getSon() {
        return son;
    }

    public void setSon(List<Son> son) {
        this.son = son;
    }

    public class Son implements Serializable {
        private String shop_cate_id;
        private String shop_cate_name;

        public String getShop_cate_id() {
            return shop_cate_id;
        }

        public void setShop_cate_id(String shop_cate_id) {
            this.shop_cate_id = shop_cate_id;
        }

        public String getShop_cate_name() {
            return shop_cate_name;
        }

        public void setShop_cate_name(String shop_cate_name) {
            this.shop_cate_name = shop_cate_name;
        }
    }

    @Override
    public String getFatherTitle() {
        // The parent row's title is the category's own name.
        return shop_cate_name;
    }

    /**
     * Reads the child at position with no null or bounds check. If son is null this throws
     * NullPointerException, and a position outside 0 to getSonCount()-1 throws
     * IndexOutOfBoundsException, so callers should loop only below getSonCount().
     */
    @Override
    public String getSonTitle(int position) {
        return son.get(position).getShop_cate_name();
    }

    @Override
    public int getSonCount() {
        // A null list counts as zero children. For example, a category with no son list yields 0,
        // and a list of three yields 3.
        return son == null ? 0 : son.size();
    }
}
