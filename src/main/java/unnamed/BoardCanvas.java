/*
 * Turns key and pointer input into moves on the target game's grid. Confirming a cell whose first
 * value is neither 1 nor 2 sends a type-2 move for the cursor position and disables input. A tap
 * on another cell only moves the cursor there, and a tap on the cursor's own cell confirms it.
 */
package unnamed;

import calrarel.CalraRel;

public final class BoardCanvas extends ListNavigator {
   static {
      CalraRel.classLoaded("kv");
   }

   public final void onChange(int keyCode) {
      if(this.target == null) {
         return;
      }

      int[][][] cells = this.target.board;
      // The superclass handles every key before canMove is checked, so it still sees keys while
      // moving is not allowed.
      super.onChange(keyCode);
      if(!this.target.canMove()) {
         return;
      }

      switch(keyCode) {
      // Key codes -5 and 53 (the 5 key in MIDP) confirm; every other key ends here without effect.
      case -5:
      case 53:
         if(cells[this.target.cursor[0]][this.target.cursor[1]][0] != 2 && cells[this.target.cursor[0]][this.target.cursor[1]][0] != 1) {
            if(this.target.canMove() && this.target.isValidMove(new int[]{2}, this.target.cursor)) {
               this.target.setInputEnabled(false);
               Network.getInstance().sendMove(this.target.getGameId(), (short)2, (int[])null, this.target.cursor);
               return;
            }
         }
      default:
      }
   }

   public final void onMove(int x, int y) {
      if(this.target != null) {
         int[][][] cells = this.target.board;

         for(int row = 0; row < cells.length; ++row) {
            for(int col = 0; col < cells[row].length; ++col) {
               int[] center = this.target.toPixels(row, col);
               // Hit test on a square of side cellSize centred on the cell. With cellSize 20 and
               // centre (50,50) it covers 40..60 on both axes, edges included, and the first
               // matching cell in row order wins.
               if(x >= center[0] - this.target.cellSize / 2 && x <= center[0] + this.target.cellSize / 2 && y >= center[1] - this.target.cellSize / 2 && y <= center[1] + this.target.cellSize / 2) {
                  if(row == this.target.cursor[0] && col == this.target.cursor[1]) {
                     if(cells[this.target.cursor[0]][this.target.cursor[1]][0] != 2 && cells[this.target.cursor[0]][this.target.cursor[1]][0] != 1 && this.target.canMove()) {
                        if(this.target.isValidMove(new int[]{2}, this.target.cursor)) {
                           this.target.setInputEnabled(false);
                           Network.getInstance().sendMove(this.target.getGameId(), (short)2, (int[])null, this.target.cursor);
                           return;
                        }

                        return;
                     }
                  } else {
                     this.target.cursor[0] = row;
                     this.target.cursor[1] = col;
                  }

                  return;
               }
            }
         }

      }
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kv");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
