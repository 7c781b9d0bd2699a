package app.ui;

import f.a.a.a0.a.b_2;
import f.a.a.v.a_2;
import f.a.a.w.r.f_2;
import f.a.a.w.r.l_2;

/**
 * Spins run back to back: while not idle, each update respins whenever spinsLeft is nonzero.
 */
public class SpinWheelActor extends b_2
{
	
	public f_2 wheel = null;
	public int spinsLeft = 0;
	public boolean idle = true;
	
	//---------------------------------------------------
	// Constructor
	//---------------------------------------------------
	public SpinWheelActor(a_2 assets, l_2 atlas, int spinCount)
	{
		try
		{
			wheel = new f_2();
			wheel.s(assets, atlas);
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
	public void h0(float width, float height)
	{
		// This runs after the superclass call, so the wheel update sees the new size. i0 repeats
		// it for position.
		super.h0(width, height);
		wheel.S(K(1), M(1));
	}
	
	@Override
	public void i0(float x, float y, int align)
	{
		super.i0(x, y, align);
		wheel.S(K(1), M(1));
	}
	
	@Override
	public void j(float delta)
	{
		if (wheel != null && !idle)
		{
			// A negative spinsLeft is never decremented, so respins never run out. Zero stops
			// them.
			if (wheel.m() && spinsLeft != 0)
			{
				spin();
			}
			
			wheel.T(delta);
			
			// The superclass update only runs while not idle, so nothing else on this actor
			// updates while idle.
			super.j(delta);
		}
	}
	
	@Override
	public void s(f.a.a.w.r.b_2 batch, float parentAlpha)
	{
		// Only the wheel is drawn. super.s is not called, so child actors are not drawn here.
		if (wheel != null && !idle)
		{
			wheel.l(batch);
		}
	}
	
	//---------------------------------------------------
	// Behaviour Methods
	//---------------------------------------------------
	public void spin()
	{
		if (wheel != null)
		{
			idle = false;
			wheel.Q(false);
			
			if (spinsLeft > 0)
			{
				spinsLeft--;
			}
		}
	}
	
	//---------------------------------------------------
	// Helper / Access Methods
	//---------------------------------------------------
	public int getSpinsLeft()
	{
		return spinsLeft;
	}
	
	public boolean isWheelStopped()
	{
		return (wheel.m());
	}
	
	public boolean isIdle()
	{
		return idle;
	}
	
	public void setSpinsLeft(int spinsLeft)
	{
		this.spinsLeft = spinsLeft;
	}
	
	public void setWheelColor(float r, float g, float b)
	{
		wheel.R(r,g,b);
	}
	
}
