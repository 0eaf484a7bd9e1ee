/*
 * Runs ModelUtils.getModel and getModelList on fixed server answers and checks every field that
 * comes back. The nested classes are the targets: their private fields are matched to JSON keys of
 * the same name, and annotations change how some fields are treated.
 */
package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.albetia.hhbaseutils.imp.Ignore;
import com.albetia.hhbaseutils.imp.InstanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON-to-model rules that the server's {code, msg, result} answers rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelUtilsTest {

	public static class UserModel {
		private String nick_name;
	}

	public static class ItemModel {
		private String goods_id;
		private String goods_name;
	}

	public static class OrderModel {
		private String order_sn;
		private int count;
		@Ignore
		private long countDownInterval = 1000;
		@InstanceModel
		private UserModel user_info;
		@InstanceModel
		private UserModel shop_info;
		private UserModel not_instanced;
		private ArrayList<ItemModel> goods_list;
		private ArrayList<ItemModel> gift_list;
	}

	@Test
	public void answerFillsFieldsNestedModelsAndListsAndSkipsIgnored() {
		// Code is a number here, and count arrives as the string "3", which must still fill the
		// int field.
		String json = "{\"code\":100,\"msg\":\"成功\",\"result\":{\"order_sn\":\"A01\",\"count\":\"3\","
				+ "\"countDownInterval\":5,\"user_info\":{\"nick_name\":\"张三\"},\"not_instanced\":{\"nick_name\":\"x\"},"
				+ "\"goods_list\":[{\"goods_id\":\"7\",\"goods_name\":\"茶叶\"},{\"goods_id\":\"8\"}]}}";
		OrderModel order = ModelUtils.getModel(OrderModel.class, json);
		assertEquals("A01", order.order_sn);
		assertEquals(3, order.count);
		// @Ignore keeps the initial 1000 even though the JSON sends 5.
		assertEquals(1000, order.countDownInterval);
		assertEquals("张三", order.user_info.nick_name);
		// An @InstanceModel missing from the answer is still made, with its text fields empty.
		assertEquals("", order.shop_info.nick_name);
		// Without @InstanceModel, a nested object stays null even when the JSON contains it.
		assertNull(order.not_instanced);
		assertEquals(2, order.goods_list.size());
		assertEquals("茶叶", order.goods_list.get(0).goods_name);
		// A key missing from a list item leaves an empty string, not null.
		assertEquals("", order.goods_list.get(1).goods_name);
		// A list field absent from the JSON becomes an empty list.
		assertEquals(0, order.gift_list.size());
		// The same with the keys named, and for an object that is not wrapped in an answer.
		assertEquals("A01", ModelUtils.getModel("code", "result", OrderModel.class, json, true).order_sn);
		// With false, the text is read as the object itself, with no code or result around it.
		assertEquals("B02", ModelUtils.getModel(OrderModel.class, "{\"order_sn\":\"B02\"}", false).order_sn);
	}

	@Test
	public void listAnswersGiveItemsNoDataGivesEmptyAndFailuresGiveNull() {
		List<ItemModel> items = ModelUtils.getModelList(ItemModel.class,
				"{\"code\":\"100\",\"msg\":\"成功\",\"result\":[{\"goods_id\":\"1\"},{\"goods_id\":\"2\"}]}");
		assertEquals(2, items.size());
		assertEquals("2", items.get(1).goods_id);
		// The 101 answer gives an empty list, while 102, text that is not JSON and null input all
		// give null, so callers can tell no data from a failure.
		assertEquals(0, ModelUtils.getModelList(ItemModel.class, "{\"code\":101,\"msg\":\"暂无数据\"}").size());
		assertNull(ModelUtils.getModelList(ItemModel.class, "{\"code\":102,\"msg\":\"参数错误\"}"));
		assertNull(ModelUtils.getModelList(ItemModel.class, "<html>502</html>"));
		assertNull(ModelUtils.getModelList(ItemModel.class, null));
		assertNull(ModelUtils.getModel(ItemModel.class, "{\"code\":102,\"msg\":\"参数错误\"}"));
		assertNull(ModelUtils.getModel(ItemModel.class, ""));
	}
}
