/*
 * Movie list kinds keyed by a numeric flag; getType maps flag 1, 2 or 3 to ShowingMovie,
 * PopularMovie or ComingMovie, and any other flag to null.
 */
package cn.briletia.tuan.model.enumeration;

public enum MovieType {

	ComingMovie(3, "即将上映"), ShowingMovie(1, "正在上映"), PopularMovie(2, "正在热播");
	private int value;
	private String str;
	MovieType(int val, String str) {
		value = val;
		this.str = str;
	}
	public String getStr(){
		return str;
	}
	
	public static MovieType getType(int flag){
		if(flag == ComingMovie.value)
			return ComingMovie;
		else if(flag == ShowingMovie.value)
			return ShowingMovie;
		else if(flag == PopularMovie.value)
			return PopularMovie;
		else 
			return null;
	}
}
