/*
 * Fixed-capacity FIFO queue in a circular Object array with one spare slot, so front == rear means
 * empty and rear + 1 == front (modulo length) means full. When the queue is full, enqueue either
 * drops the oldest element or refuses the new one, depending on the constructor flag. Index 0 of
 * getAt is always the oldest element.
 */
package cn.briletia.tuan.util;

public class QueueArray<A> {
	int length;			// length == array.length, one slot stays free
	Object[] array;
	int front, rear;
	/**
	 * When true, enqueue on a full queue advances front to discard the oldest element instead of
	 * returning false.
	 */
	boolean wheOverrite;

	public QueueArray() {
		this(10, false);
	}

	public QueueArray(int size, boolean whetherOverrite) {
		// A queue of size elements needs size + 1 slots for the spare. The default constructor
		// gives 10 elements without overwrite.
		length = size + 1;
		array = new Object[length];
		front = 0;
		rear = 0;
		this.wheOverrite = whetherOverrite;
	}

	public boolean enqueue(A obj) {
		if ((rear + 1) % array.length == front) {		// queue full
			if (wheOverrite) {
				front = (front + 1) % length;
			} else {
				return false;
			}
		}
		array[rear] = obj;
		rear = (rear + 1) % length;
		return true;
	}

	@SuppressWarnings("unchecked")
	public A dequeue() {
		Object obj = null;
		// An empty queue returns null, which cannot be told apart from a null that was enqueued.
		if (rear == front) {
			obj = null;
		} else {
			obj = array[front];
			front = (front + 1) % length;
		}
		return (A)obj;
	}

	public int getSize() {
		// Adding length keeps the difference non-negative after rear wraps past the end. Example:
		// length 11, front 9, rear 2 gives (2 − 9 + 11) % 11 = 4.
		return (rear - front + length) % length;
	}

	@SuppressWarnings("unchecked")
	public A getAt(int index) {
		Object value = null;
		// Index 0 is the oldest element. Indexes outside 0..size-1 return null.
		if (index >= 0 && index < getSize()) {
			int i = (front + index) % length;
			value = array[i];
		}
		return (A)value;
	}
}
