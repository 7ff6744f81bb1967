package QuareLin;

// Plataformas guarda los rectangulos de las paredes y plataformas del nivel
// y las dibuja sobre el fondo.
class plataformas extends GameObject
{
	private int      c;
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
		c = lvl[0] + 4;
		rect = new dRect[c];
		int i;
		for(i = 0; i < 4; i++)
			rect[i] = new dRect(walls[i][0], walls[i][1], walls[i][2], walls[i][3]);

		// Ahora las que estan en los datos del nivel
		int tex, offset = 1, ca, fi, ti, tiv, x1, y1, x2, y2;
		while (lvl[offset] > 0)
		{
			ca  = lvl[offset];
			tiv = lvl[offset + 1];
			fi  = lvl[offset + 2];
			ti  = lvl[offset + 3];
			// tiv 0 means a horizontal run of ca cells; any other value means a vertical run.
			if(tiv == 0) { x1 = fi; y1 = ti; x2 = x1 + ca; y2 = y1 + 1      ; }
			else         { x1 = fi; y1 = ti; x2 = x1 + 1; y2 = y1 + ca      ; }
			// Collision is inset by 3 on the x sides. For rowHeight 16, a horizontal run at 2,5 with
			// length 3 spans x 35–77 and y 80–96.
			rect[i++] = new dRect(x1 * gameState.rowHeight + 3, y1 * gameState.rowHeight, x2 * gameState.rowHeight - 3, y2 * gameState.rowHeight) ;
			offset += 4;

			for (int k = 0; k < ca; k++)
			{
				tex = tileImages[lvl[offset++]];
				int px = x1 * gameState.rowHeight, py = y1 * gameState.rowHeight ;
				gs.drawImage(tex, gs.trValue(px), gs.trValue(py)) ;
				if(tiv == 0) x1++;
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
	public double der(dRect n)
	{
		for (int i = 0; i < c; i++)
			if (rect[i].colision(n))
				return rect[i].x1 - n.x2;
		return 0;
	}

	public double izq(dRect n)
	{
		for (int i = 0; i < c; i++)
			if (rect[i].colision(n))
				return rect[i].x2 - n.x1;
		return 0;
	}

	public double abajo(dRect n)
	{

		for (int i = 0; i < c; i++)
			if (rect[i].colision(n))
				return rect[i].y1 - n.y2;
		return 0;
	}

	public double arriba(dRect n)
	{
		for (int i = 0; i < c; i++)
			if (rect[i].colision(n))
				return rect[i].y2 - n.y1;
		return 0;
	}
}
