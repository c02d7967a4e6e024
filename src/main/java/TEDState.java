/*
 * Groups the TED5tuple rules that share one state and finds the rule for a given read symbol.
 */
import java.util.ArrayList;
import java.util.Iterator;

class TEDState
{
  ArrayList tupleList;

  public TEDState()
  {
    tupleList = new ArrayList();
  }

  public void addTuple(TED5tuple tuple)
  {
    tupleList.add(tuple);
  }

  /**
   * Searches the tuples in the order they were added and returns the first whose read character
   * matches. Returns null if none matches.
   */
  public TED5tuple getTuple(char readChar)
  {
    Iterator iter = tupleList.iterator();
    while(iter.hasNext())
    {
      TED5tuple tuple = (TED5tuple)iter.next();
      if (tuple.getReadChar() == readChar)
      {
        return tuple;
      }
    }
    return null;
  }

  /**
   * Returns the live list held by this object.
   */
  public ArrayList getArray()
  { return tupleList; }

  /**
   * Adds two tuples with read symbols 'a' and 'b' to one state and does nothing further with them.
   */
  public static void main(String[] args)
  {
    TEDState foo = new TEDState();
    TED5tuple a = new TED5tuple();
    a.setInitialState("5");
    a.setFinalState("10");
    a.setReadChar('a');
    a.setWriteChar('c');
    a.setDirection('L');
    TED5tuple b = new TED5tuple();
    b.setInitialState("5");
    b.setFinalState("10");
    b.setReadChar('b');
    b.setWriteChar('b');
    b.setDirection('L');
    foo.addTuple(a);
    foo.addTuple(b);
  }
}
