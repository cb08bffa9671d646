/**
 * Plain mutable record of ten public int fields, with no methods.
 */
public class jbillobj {

public int originx;
public int originy;
public int destx;
public int desty;
public int time;
public int speed;
public int x;
public int y;
public int img;
public int param;

}
