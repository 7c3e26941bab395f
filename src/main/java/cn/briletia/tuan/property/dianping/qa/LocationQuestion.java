/*
 * A question whose answers are built from the city currently held by GlobalValue. getAnswers
 * rebuilds the list when the city object changes or the list is empty. It first adds a nearby
 * group of up to six districts ordered by distance, then one answer per area with its districts as
 * sub-answers. The rebuilt list is the inherited allAnswers, so Question's filtering and group
 * methods see it.
 */
package cn.briletia.tuan.property.dianping.qa;

import cn.briletia.tuan.property.loc.Area;
import cn.briletia.tuan.property.loc.AreaDistricts;
import cn.briletia.tuan.property.loc.CityArea;
import cn.briletia.tuan.property.loc.District;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

public class LocationQuestion extends Question{
	private static final long serialVersionUID = 1L;
	private static final int MAX_NEARBY_DISTRICT_COUNT=6;
	private CityArea lastCityArea;
	public LocationQuestion(int index, String id, String before, String after) {
		super(index, id, before, after, QuestionType.Location);
	}
	@Override
	public List<Answer> getAnswers() {
		// With no selected city, the current list is returned unchanged.
		CityArea curCityArea=GlobalValue.getmSelectedCity();
		// Cities are compared by reference, so a different object for the same city still triggers
		// a rebuild.
		if(curCityArea!=null && (curCityArea!=lastCityArea || allAnswers.size()==0)){
			lastCityArea=curCityArea;
			allAnswers.clear();
			AreaDistricts areas = curCityArea.getAreas();
			if (areas == null) {
				// A city without areas leaves the list empty, which makes the next call try again.
				return allAnswers;
			}
			List<District> districts=areas.getAllDistrictOrderByDistance();
			Answer nearby=new Answer("","附近商区","","",this);
			// Takes the first min(size, 6) districts; with four districts, all four become
			// sub-answers.
			for(int i=0,len=Math.min(districts.size(), MAX_NEARBY_DISTRICT_COUNT);i<len;i++){
				District d=districts.get(i);
				SubAnswer a = new SubAnswer(""+d.getValue(), d.getName(), "", "", nearby);
				nearby.addSubAnswer(a);
			}
			allAnswers.add(nearby);
			
			List<Area> areaList = areas.getAreas();
			// The bound comes from getAreas while the items come from getGroup, so both must index
			// the same areas in the same order.
			for (int i = 0, len = areaList.size(); i < len; i++) {
				Area area = areas.getGroup(i);
				Answer ans=new Answer(area.getValue().toString(),area.getName(),"","",this);
				for (int j = 0, len2 = area.size(); j < len2; j++) { 
					District d = area.get(j);
					SubAnswer sa = new SubAnswer(d.getValue().toString(), d.getName(), "", "", ans);
					ans.addSubAnswer(sa);
				}
				allAnswers.add(ans);
			}
		}
		return allAnswers;
	}
}
