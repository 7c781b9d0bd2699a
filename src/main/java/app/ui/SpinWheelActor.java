package app.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Spins run back to back: while not idle, each update respins whenever spinsLeft is nonzero.
 */
public class SpinWheelActor extends Actor
{
	
	public ParticleEffect wheel = null;
	public int spinsLeft = 0;
	public boolean idle = true;
	
	//---------------------------------------------------
	// Constructor
	//---------------------------------------------------
	public SpinWheelActor(FileHandle assets, TextureAtlas atlas, int spinCount)
	{
		try
		{
			wheel = new ParticleEffect();
			wheel.load(assets, atlas);
			setWheelColor(1f, 1f, 1f);
			
			spinsLeft = spinCount;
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
		// This runs after the superclass call, so the wheel update sees the new position. The aligned
		// setPosition repeats it.
		super.setPosition(x, y);
		wheel.setPosition(getX(1), getY(1));
	}
	
	@Override
	public void setPosition(float x, float y, int align)
	{
		super.setPosition(x, y, align);
		wheel.setPosition(getX(1), getY(1));
	}
	
	@Override
	public void act(float delta)
	{
		if (wheel != null && !idle)
		{
			// A negative spinsLeft is never decremented, so respins never run out. Zero stops
			// them.
			if (wheel.isComplete() && spinsLeft != 0)
			{
				start();
			}
			
			wheel.update(delta);
			
			// The superclass update only runs while not idle, so nothing else on this actor
			// updates while idle.
			super.act(delta);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Only the wheel is drawn. super.draw is not called, so child actors are not drawn here.
		if (wheel != null && !idle)
		{
			wheel.draw(batch);
		}
	}
	
	//---------------------------------------------------
	// Behaviour Methods
	//---------------------------------------------------
	public void start()
	{
		if (wheel != null)
		{
			idle = false;
			wheel.reset(false);
			
			if (spinsLeft > 0)
			{
				spinsLeft--;
			}
		}
	}
	
	//---------------------------------------------------
	// Helper / Access Methods
	//---------------------------------------------------
	public int getCount()
	{
		return spinsLeft;
	}
	
	public boolean isWheelStopped()
	{
		return (wheel.isComplete());
	}
	
	public boolean isIdle()
	{
		return idle;
	}
	
	public void setCount(int spinsLeft)
	{
		this.spinsLeft = spinsLeft;
	}
	
	public void setWheelColor(float r, float g, float b)
	{
		wheel.scaleEffect(r,g,b);
	}
	
}
