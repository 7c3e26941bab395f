package cn.briletia.tuan.asynctask;

/**
 * Parameters of the list queries.
 */
public class TaskParam {

	/**
	 * Which items a list holds by their time; Now is those on now or later.
	 */
	public enum TimeType {
		Now(0);

		private int value;

		TimeType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}
}
