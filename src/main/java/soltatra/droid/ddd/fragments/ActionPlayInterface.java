/*
 * Callbacks for deleting a list by its id or renaming it.
 */
package soltatra.droid.ddd.fragments;

public interface ActionPlayInterface {
    public void deleteListById(Integer id);
    public void  updateListName(Integer id,String name);
}
