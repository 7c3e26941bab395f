package cn.briletia.tuan.activity.map;

class MyLocationOverlay extends MyItemizedOverlay<MyLocationItem> {
	private MyLocationItem item;
	public MyLocationOverlay(){
		super(null);
		// Before my position is known there is no point, and so no item.
		setLocItem(MapUtils.getCurGeoPoint() == null ? null : new MyLocationItem());
	}
	
	@Override
	protected boolean onTap(int index) {
		return super.onTap(index);
	}

	@Override
	protected MyLocationItem createItem(int i) {
		return item;
	}
	
	public void setLocItem(MyLocationItem item){
		this.item = item;
		this.setLastFocusedIndex(-1);
		populate();
	}
	
	public int size() {
		return item == null ? 0 : 1;
	}
}
