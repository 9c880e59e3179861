/*
 * States of an entry. FavoriteItem3 starts in DEFAULT and reports each change to its
 * stateListener.
 */
package unnamed;

public enum FavoriteState 
{
    DEFAULT, 
    DRAGGED, 
    FOLDER_TRANSFORM, 
    REMOVED; 
    
    private FavoriteState()
    {
    }
    
}
