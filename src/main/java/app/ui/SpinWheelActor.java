package app.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * Runs go back to back: while not idle, each update restarts the effect whenever runsLeft is nonzero.
 */
public class SpinWheelActor extends Actor
{
	
	public ParticleEffect effect = null;
	public int runsLeft = 0;
	public boolean idle = true;
	
	//---------------------------------------------------
	// Constructor
	//---------------------------------------------------
	public SpinWheelActor(FileHandle effectFile, TextureAtlas atlas, int runCount)
	{
		try
		{
			effect = new ParticleEffect();
			effect.load(effectFile, atlas);
			scaleEffect(1f, 1f, 1f);
			
			runsLeft = runCount;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//---------------------------------------------------
	// Override Methods
	//---------------------------------------------------
	@Override
	public void setPosition(float x, float y)
	{
		// This runs after the superclass call, so the effect update sees the new position. The aligned
		// setPosition repeats it.
		super.setPosition(x, y);
		effect.setPosition(getX(Align.center), getY(Align.center));
	}
	
	@Override
	public void setPosition(float x, float y, int align)
	{
		super.setPosition(x, y, align);
		effect.setPosition(getX(Align.center), getY(Align.center));
	}
	
	@Override
	public void act(float delta)
	{
		if (effect != null && !idle)
		{
			// A negative runsLeft is never decremented, so restarts never run out. Zero stops
			// them.
			if (effect.isComplete() && runsLeft != 0)
			{
				start();
			}
			
			effect.update(delta);
			
			// The superclass update only runs while not idle, so nothing else on this actor
			// updates while idle.
			super.act(delta);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Only the effect is drawn. super.draw is not called, so child actors are not drawn here.
		if (effect != null && !idle)
		{
			effect.draw(batch);
		}
	}
	
	//---------------------------------------------------
	// Behaviour Methods
	//---------------------------------------------------
	public void start()
	{
		if (effect != null)
		{
			idle = false;
			effect.reset(false);
			
			if (runsLeft > 0)
			{
				runsLeft--;
			}
		}
	}
	
	//---------------------------------------------------
	// Helper / Access Methods
	//---------------------------------------------------
	public int getCount()
	{
		return runsLeft;
	}
	
	public boolean isEffectComplete()
	{
		return (effect.isComplete());
	}
	
	public boolean isIdle()
	{
		return idle;
	}
	
	public void setCount(int runsLeft)
	{
		this.runsLeft = runsLeft;
	}
	
	public void scaleEffect(float xSizeScaleFactor, float ySizeScaleFactor, float motionScaleFactor)
	{
		effect.scaleEffect(xSizeScaleFactor, ySizeScaleFactor, motionScaleFactor);
	}
	
}
