package cn.briletia.tuan.thread;

import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;

import java.util.List;

public class GetDituNearbyThread extends ThreadWithHandler<Integer>{

	private Location l1;
	private Location l2;
	private int level;
	private List<MActivity> items;
	
	public GetDituNearbyThread(Location l1, Location l2, int level)
	{
		this.l1 = l1;
		this.l2 = l2;
		this.level = level;
	}
	
	@Override
	public void run()
	{
		String result = HttpsManager.getDituNearby(l1, l2, level);
		// A parse failure calls the fail handler with the failure's code.
		try
		{
			// The parsed items are kept for getItems; a successful parse triggers the success
			// handler with 1.
			items = (List<MActivity>)JSONParser.parseWithCodeMessage(ServerApi.DituNearby, result);
			if(successHandler != null)
				successHandler.process(1);
		} catch(JSONParseException jse){
			handleFailure(jse.getCode());
		}
	}

	public List<MActivity> getItems() {
		return items;
	}
	
}
