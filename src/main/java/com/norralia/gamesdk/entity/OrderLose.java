/*
 * Rebuilds an Order from flat text rather than JSON. parseOrder splits the record on ",,," and
 * reads segments 0 to 19 by position, giving each value after "===" to one Order setter. The name
 * before "===" is never checked, so segment order alone decides the mapping. Nothing is caught: a
 * short record or a non-numeric payTime throws to the caller.
 */
package com.norralia.gamesdk.entity;

import android.content.Context;

import java.io.Serializable;

public class OrderLose implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String id;
	public String order;
	
	
	public static Order parseOrder(String jsonData,Context context){
		Order order = null;
		// Null or empty input returns null without creating an Order.
		if(jsonData != null && !"".equals(jsonData)){
			order = new Order(context);
			// For "agentMoney===6,,,agentOrder===A1,,,...", orderstring[0] is "agentMoney===6" and
			// its split yields "6"; a segment such as "sku===" splits to one element, so its [1]
			// lookup throws.
			String[] orderstring = jsonData.split(",,,");
			//agentMoney
			order.setAgentMoney(orderstring[0].split("===")[1]);
			//agentOrder
			order.setAgentOrder(orderstring[1].split("===")[1]);
			//amount
			order.setAmount(orderstring[2].split("===")[1]);
			//callbackInfo
			order.setCallbackInfo(orderstring[3].split("===")[1]);
			//creatTime
			order.setCreatTime(orderstring[4].split("===")[1]);
			//currency
			order.setCurrency(orderstring[5].split("===")[1]);
			//description
			order.setDescription(orderstring[6].split("===")[1]);
			//game
			order.setGame(orderstring[7].split("===")[1]);
			//glod
			order.setGlod(orderstring[8].split("===")[1]);
			//itemType
			order.setItemType(orderstring[9].split("===")[1]);
			//key
			order.setKey(orderstring[10].split("===")[1]);
			//oid
			order.setOid(orderstring[11].split("===")[1]);
			//payTime
			order.setPayTime(Long.valueOf(orderstring[12].split("===")[1]));
			//role
			order.setRole(orderstring[13].split("===")[1]);
			//server
			order.setServer(orderstring[14].split("===")[1]);
			//sid
			order.setSid(orderstring[15].split("===")[1]);
			//signature
			order.setSignature(orderstring[16].split("===")[1]);
			//signedData
			order.setSignedData(orderstring[17].split("===")[1]);
			//sku
			order.setSku(orderstring[18].split("===")[1]);
			//userName
			order.setUserName(orderstring[19].split("===")[1]);
			
		}
		return order;
		
	}
	
}
