package millie.util;

import java.util.Arrays;

/**
 * Cette classe permet d'accueillir un donnée primitive de type float
 * 
 * 
 */
public class DataBufferFloat implements Cloneable {

	/**
	 * The array can be longer than _size after a shrinking resize. Indices are checked against
	 * _size, not against the array length.
	 */
	private float[] _data = null;
	private int _size;

	/**
	 * Crée une DataBufferFloat
	 * 
	 * @param size
	 *            la taille du tableau
	 */
	public DataBufferFloat(int size) {
		if (size < 0)
			throw new IllegalArgumentException("size<0");
		_data = new float[size];
		_size = size;
	}
	
	public int getSize(){
		return _size;
	}

	@Override
	public DataBufferFloat clone() {
		DataBufferFloat d = new DataBufferFloat(0);
		d._size = this._size;
		// Copies the whole array, including any slack beyond _size.
		d._data = Arrays.copyOf(this._data, _data.length);
		return d;
	}
	
	
	public DataBufferFloat(DataBufferFloat in){
		_size = in._size;
		_data = Arrays.copyOf(in._data, in._data.length);	
	}

	/**
	 * Renvoie l'element demandé
	 * 
	 * @param i
	 *            position de l'element [0,size-1]
	 */
	public float getElement(int i) {
		if (i < 0 || i >= _size)
			throw new IllegalArgumentException("index <0 or index >= size");
		return _data[i];
	}

	/**
	 * Renvoie un tableau avec les donnees
	 */
	public float[] getBuffer() {
		// Returns the internal array, so writes through it change this buffer.
		return _data;
	}

	/**
	 * met l'element l'element demandé
	 * 
	 * @param i
	 *            position de l'element [0,size-1]
	 */
	public void setElement(int i, float element) {
		if (i < 0 || i >= _size)
			throw new IllegalArgumentException("index <0 or index >= size");
		_data[i] = element;

	}

	/**
	 * Redimensionne le buffer
	 */
	public void resize(int size) {
		if (size < 0)
			throw new IllegalArgumentException("size<0");
		// Growing allocates a new zeroed array and discards the old contents. Shrinking keeps the
		// array and only lowers _size.
		if (size > _size)
			_data = new float[size];
		_size = size;
	}

}
