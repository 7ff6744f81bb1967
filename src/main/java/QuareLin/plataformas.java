package QuareLin;

// Plataformas guarda los rectangulos de las paredes y plataformas del nivel
// y las dibuja sobre el fondo.
class plataformas extends GameObject
{
	private int      count;
	private dRect    rect[];
	// Tile images (the platfor strip) indexed by the level data's tile bytes
	private static final int tileImages[] = { 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51 };

	/**
	 * Every record is 4 header bytes, then one tile byte for each cell. The list ends at the first
	 * length ≤ 0, so a terminator is required.
	 */
	public void Init(byte lvl[])
	{
		// Las plataformas se dibujan sobre el fondo
		gs.setImageCanvas(174);

		// Las paredes izquierda, inferior, derecha y superior. Por eso se suman 4
		double walls[][] = {	{ 0, 0, 8, gameState.bgHeight },
						{ 0, gameState.bgHeight - 8, gameState.bgWidth, gameState.bgHeight },
						{ gameState.bgWidth - 8, 0, gameState.bgWidth, gameState.bgHeight },
						{ 0, 0, gameState.bgWidth, 8 }
		};

		// lvl[0] must equal the number of records, after the four border walls, each 8 thick.
		count = lvl[0] + 4;
		rect = new dRect[count];
		int i;
		for(i = 0; i < 4; i++)
			rect[i] = new dRect(walls[i][0], walls[i][1], walls[i][2], walls[i][3]);

		// Ahora las que estan en los datos del nivel
		int tex, offset = 1, length, column, row, dir, x1, y1, x2, y2;
		while (lvl[offset] > 0)
		{
			length = lvl[offset];
			dir    = lvl[offset + 1];
			column = lvl[offset + 2];
			row    = lvl[offset + 3];
			// dir 0 means a horizontal run of length cells; any other value means a vertical run.
			if(dir == 0) { x1 = column; y1 = row; x2 = x1 + length; y2 = y1 + 1      ; }
			else         { x1 = column; y1 = row; x2 = x1 + 1; y2 = y1 + length      ; }
			// Collision is inset by 3 on the x sides. For rowHeight 16, a horizontal run at 2,5 with
			// length 3 spans x 35–77 and y 80–96.
			rect[i++] = new dRect(x1 * gameState.rowHeight + 3, y1 * gameState.rowHeight, x2 * gameState.rowHeight - 3, y2 * gameState.rowHeight) ;
			offset += 4;

			for (int k = 0; k < length; k++)
			{
				tex = tileImages[lvl[offset++]];
				int px = x1 * gameState.rowHeight, py = y1 * gameState.rowHeight ;
				gs.drawImage(tex, gs.trValue(px), gs.trValue(py)) ;
				if(dir == 0) x1++;
				else         y1++;
			}
		}

		// Vuelve al canvas por defecto
		gs.setDefaultCanvas();
	}

	/**
	 * Returns the push from the first overlapping rectangle only; walls are tried first. A result
	 * of 0 means no hit.
	 */
	public double der(dRect box)
	{
		for (int i = 0; i < count; i++)
			if (rect[i].colision(box))
				return rect[i].x1 - box.x2;
		return 0;
	}

	public double izq(dRect box)
	{
		for (int i = 0; i < count; i++)
			if (rect[i].colision(box))
				return rect[i].x2 - box.x1;
		return 0;
	}

	public double abajo(dRect box)
	{

		for (int i = 0; i < count; i++)
			if (rect[i].colision(box))
				return rect[i].y1 - box.y2;
		return 0;
	}

	public double arriba(dRect box)
	{
		for (int i = 0; i < count; i++)
			if (rect[i].colision(box))
				return rect[i].y2 - box.y1;
		return 0;
	}
}
