/*
 * Draws the game HUD: two 60x60 two-frame icons, a body image, a 130x40 banner with a five-digit
 * score, a blinking flash and a combo gauge filled from model.getComboRatio(). Screen positions
 * come from numbered slots: 1 is the left icon, 2 the right icon, 3 the body, 4 the banner and 5 a
 * fixed 28x28 spot. setHighlight and clearHighlight switch icon frames or set mode, which update
 * reads while it runs the flash blink. start arms the counter that getOffset turns into a growing
 * offset.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Player extends GameObject {
	private Bitmap leftIcon;
	private Bitmap rightIcon;
	
	private Bitmap body;
	private Bitmap dangerIcon;
	private Bitmap coinIcon;
	private Paint paint = new Paint();
	
	private Bitmap digits;
	private Bitmap banner;
	
	private Bitmap flash;
	
	private int defaultLeft;
	private int defaultTop;
	
	private int slot2Left;
	private int slot2Top;
	
	private int slot3Left;
	private int slot3Top;
	
	private int slot4Left;
	private int slot4Top;
	
	private int slot5Left = 80;
	private int slot5Top = 5;
	
	/**
	 * 1 or 2 per icon slot: 2 draws the highlighted second frame.
	 */
	private int state1;
	private int state2;
	
	private int mode;
	private int elapsed;
	private int score;
	
	private int pose;
	
	private int tick;
	
	private boolean active = false;
	private boolean paused;
	
	private int counter = 0;
	private int threshold = 0;

	private int phaseTicks;
	private int phase;
	private int phaseLength = 3;

	private boolean flashing;
	private int flashCount;
	
	private int jumpHeight = 160;
	private int jumpSpeed = 15;
	private GameModel model;

	private Bitmap gauge;
	
	public Player(Bitmap leftIcon, Bitmap rightIcon, Bitmap body, Bitmap digits, Bitmap banner, Bitmap dangerIcon, Bitmap coinIcon, Bitmap flash, Bitmap gauge, 
			int defaultLeft, int defaultTop, int slot2Left, int slot2Top, int slot3Left, int slot4Left, GameModel model) {
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		
		this.body = body;
		this.digits = digits;
		this.banner = banner;
		
		this.dangerIcon = dangerIcon;
		this.coinIcon = coinIcon;

		this.flash = flash;
		this.gauge = gauge;
		
		this.defaultLeft = defaultLeft;
		this.defaultTop = defaultTop;
		
		this.slot2Left = slot2Left;
		this.slot2Top = slot2Top;
		
		this.slot3Left = slot3Left;
		// Slot 3 and slot 4 tops are fixed here rather than passed in.
		this.slot3Top = 5;
		
		this.slot4Left = slot4Left;
		this.slot4Top = 2;
		
		this.elapsed = 0;
		this.score = 0;
		
		this.state1 = 1;
		this.state2 = 1;
		this.mode = 1;
		
		this.pose = 1;
		this.phase = 0;
		
		this.model = model;
		
	    paint.setColor(0xffFF0000);
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setTextSize(16);
	}
	
	/**
	 * Slots 1 and 2 give frame 2 when their state is not 1 and frame 1 otherwise; slots 3 to 5
	 * always give 1, and any other slot gives 0.
	 */
	private int frameIndex(int slot) {
		int index = 0;
		if(slot == 1) {
			if(state1 == 1) {
				index = 1;
			}
			else {
				index = 2;
			}
		}
		else if(slot == 2) {
			if(state2 == 1) {
				index = 1;
			}
			else {
				index = 2;
			}
		}
		else if(slot == 3) {
			index = 1;
		}
		else if(slot == 4) {
			index = 1;
		}
		else if(slot == 5) {
			index = 1;
		}
		
		return index;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public void draw(Canvas canvas) {
		//body
		canvas.drawBitmap(body, getLeft(3), getTop(3), null);
		
		int frame = frameIndex(1);
		
		// Frame 1 reads x 0..60 of the icon strip; frame 2 reads x 60..120.
		int offsetX = (frame - 1) * 60;
		Rect src = new Rect(offsetX, 0, 60 + offsetX, 60);
		Rect dest = new Rect(getLeft(1), getTop(1), getRight(1), getBottom(1));
		canvas.drawBitmap(leftIcon, src, dest, null);


		frame = frameIndex(2);
		offsetX = (frame - 1) * 60;
		src.set(offsetX, 0, 60 + offsetX, 60);
		dest.set(getLeft(2), getTop(2), getRight(2), getBottom(2));
		
		canvas.drawBitmap(rightIcon, src, dest, null);
		
		frame = frameIndex(4);
		offsetX = (frame - 1) * 130;
		src.set(offsetX, 0, 130 + offsetX, 40);
		dest.set(getLeft(4), getTop(4), getRight(4), getBottom(4));
		canvas.drawBitmap(banner, src, dest, null);
		
		//score
		String ss = String.format("%05d", score);
		for(int i = 0; i < 5; i++) {
			String digit = ss.substring(i, i + 1);
			
			int val = Integer.parseInt(digit);
			
			// Each digit is a 19x23 cell of the digits sheet; e.g. score 42 gives "00042", and the
			// 4 at index 3 reads x 76..95 and is drawn at slot4Left + 60.
			int offset = val * 19;
			src.set(offset, 0, offset + 19, 23);
			dest.set(getLeft(4) + i * 19 + 3, getTop(4) + 4, getLeft(4) + (i + 1) * 19 + 3, getTop(4) + 4 + 23);
			
			canvas.drawBitmap(digits, src, dest, null);
		}
		
		
		if(flashing) {
			int left = getLeft(3) - 4;
			int top = getTop(3) - 4;
			
			canvas.drawBitmap(flash, left, top, null);
		}
		
		//gauge background and fill
		Rect gaugeBack = new Rect(0, 0, 170, 36);
		Rect gaugeBar = new Rect(171, 0, 303, 36);
		Rect gaugeDest;
		
		gaugeDest = new Rect(120, 0, 290, 36);
		canvas.drawBitmap(gauge, gaugeBack, gaugeDest, null);
		
		// The fill is stretched to 140 px times the ratio, so a ratio of 0.5 gives a width of 70
		// and a destination of x 149..218.
		int width = (int)(140.0F * model.getComboRatio());
		gaugeDest = new Rect(149, 0, width + 148, 36);
		canvas.drawBitmap(gauge, gaugeBar, gaugeDest, null);
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	public int getLeft(int slot) {
		if(slot == 2) {
			return slot2Left;
		}
		else if(slot == 3) {
			return slot3Left;
		}
		else if(slot == 4) {
			return slot4Left;
		}
		else if(slot == 5) {
			return slot5Left;
		}

		return defaultLeft;
	}
	
	public void start() {
		active = true;
		
		counter = 0;
		// After start, getOffset returns 0 until its 90th call.
		threshold = 90;
	}
	
	/**
	 * Each call advances counter, so it must be called once per frame for the timing to hold. From
	 * the threshold on, it grows by 7 every 3 calls: counter 90 gives 7 and counter 93 gives 14.
	 */
	public int getOffset() {
		counter++;
		
		if(counter < threshold) {
			return 0;
		}
		else {
			return ((counter - threshold) / 3 + 1) * 7;
		}
	}
		
	public int getTop(int slot) {
		if(slot == 2) {
			return slot2Top;
		}
		else if(slot == 3) {
			return slot3Top;
		}
		else if(slot == 4) {
			return slot4Top;
		}
		else if(slot == 5) {
			return slot5Top;
		}

		return defaultTop;
	}

	/**
	 * Widths per slot: 60 for slots 1 and 2, 30 for slot 3, 130 for slot 4, 28 for slot 5.
	 */
	public int getRight(int slot) {
		if(slot == 2) {
			return slot2Left + 60;
		}
		else if(slot == 3) {
			return slot3Left + 30;
		}
		else if(slot == 4) {
			return slot4Left + 130;
		}
		else if(slot == 5) {
			return slot5Left + 28;
		}

		return defaultLeft + 60;
	}

	public boolean isActive() {
		return active;
	}
	
	/**
	 * Unlike getRight, slot 1 is matched explicitly here; an unknown slot falls back to defaultTop
	 * + 40, not + 60.
	 */
	public int getBottom(int slot) {
		if(slot == 1) {
			return defaultTop + 60;
		}
		else if(slot == 2) {
			return slot2Top + 60;
		}
		else if(slot == 3) {
			return slot3Top + 30;
		}
		else if(slot == 4) {
			return slot4Top + 40;
		}
		else if(slot == 5) {
			return slot5Top + 28;
		}
	
		return defaultTop + 40;
	}
	
	@Override
	public void update() {
		// Counts every call, so the blink only runs between calls 50 and 300.
		tick++;
		
		if(tick < 50 || tick > 300) {
			return;
		}
		
		// Once four flashes have been shown and the flash is off, the blink stops for good.
		if(flashCount > 3 && !flashing) {
			flashing = false;
			
			return;
		}
		
		// Mode 2, set by setHighlight(3), ends the blink at once by forcing flashCount past the
		// limit.
		if(mode == 2) {
			flashCount = 4;
			flashing = false;
			
			return;
		}
		
		// Phases alternate: the first off phase lasts 3 ticks, each on phase 25 and each later off
		// phase 5, and flashCount counts the on phases.
		phaseTicks++;
		if(phaseTicks >= phaseLength) {
			phaseTicks = 0;
			
			flashing = !flashing;
			if(flashing) {
				phaseLength = 25;
				flashCount++;
			}
			else {
				phaseLength = 5;
			}
		}
	}

	/**
	 * Slots 1 and 2 exclude each other, since highlighting one resets the other to frame 1; slot 3
	 * switches mode instead.
	 */
	public void setHighlight(int slotId) {
		if(slotId == 1) {
			state1 = 2;
			state2 = 1;
		}
		else if(slotId == 2) {
			state2 = 2;
			state1 = 1;
		}
		else if(slotId == 3) {
			mode = 2;
		}
	}

	/**
	 * Resets only the given slot, unlike setHighlight, and leaves the other icon as it is.
	 */
	public void clearHighlight(int slotId) {
		if(slotId == 1) {
			state1 = 1;
		}
		else if(slotId == 2) {
			state2 = 1;
		}
		else if(slotId == 3) {
			mode = 1;
		}
	}
}
