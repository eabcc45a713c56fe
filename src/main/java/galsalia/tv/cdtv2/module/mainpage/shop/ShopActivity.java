/*
 * Loads page 1 of goods on the request thread and binds image, name and an info line built from
 * coin and stock, e.g. coin "50" and stock "12" give "50金币  库存12"; taps do nothing.
 */
package galsalia.tv.cdtv2.module.mainpage.shop;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.Goods;
import galsalia.tv.cdtv2.module.mainpage.ContentListActivity;

/**
 * 找实惠: 第一页商品 (图片, 名称, 金币价, 库存).
 */
public class ShopActivity extends ContentListActivity<Goods> {

	@Override
	protected String title() {
		return "找实惠";
	}

	@Override
	protected ArrayList<Goods> load() throws Exception {
		return api.parseGoods(api.getGoods(1));
	}

	@Override
	protected void bind(ViewHolder holder, Goods goods, int position) {
		showImage(holder.image, goods.getImage());
		holder.name.setText(goods.getName());
		holder.info.setText(goods.getCoin() + "金币  库存" + goods.getStock());
	}
}
