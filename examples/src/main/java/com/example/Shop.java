package com.example;

import java.util.ArrayList;
import java.util.List;

/**
 * The example project's own class, with nested and anonymous classes, for the profiler to open.
 */
public class Shop {
  private final List<String> myItems = new ArrayList<String>();

  public static final class Cart {
    final Runnable myClear = new Runnable() {
      @Override
      public void run() {
      }
    };
  }

  public Runnable checkout() {
    return new Runnable() {
      // An anonymous class nested in another, reading the outer Shop's myItems.
      final Runnable myReceipt = new Runnable() {
        @Override
        public void run() {
          System.out.println("receipt for " + myItems);
        }
      };

      @Override
      public void run() {
        // Clearing first means the receipt always prints an empty list.
        myItems.clear();
        myReceipt.run();
      }
    };
  }
}
