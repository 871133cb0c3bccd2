package ui.fragments;

/**
 * Common type of the screens whose lists are sorted through a sort menu.
 */
public interface BaseSortMenuView {
}
