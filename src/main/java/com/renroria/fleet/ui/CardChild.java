package com.renroria.fleet.ui;

/**
 * Declares the four operations a card child implements: refresh with an argument, a string key,
 * initialization and a changed flag.
 */
public interface CardChild
{

   void refresh(Object object);

   String getKey();

   void initialize();
   
   boolean isChanged();
}
